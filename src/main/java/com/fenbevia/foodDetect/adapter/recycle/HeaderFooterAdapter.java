/*
 * Maps adapter positions onto an optional header row, the data items and an optional footer row,
 * all fixed at construction. Position 0 is the header when present, and the last position is the
 * footer when present; everything between maps to items shifted by one when there is a header.
 * RecyclerView calls are routed through createHolder and bindHolder to createItemHolder and
 * bindItemContent. The mutators are overridden so change notices carry the header offset. Header
 * and footer keep their slot when hidden but are laid out with height 0.
 */
package com.fenbevia.foodDetect.adapter.recycle;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 支持顶部和底部的Adapter，外界调用以下方法，不可调用基类的方法
 * <ol>
 * <li>addItems(List)</li>
 * <li>removeItem(Object)</li>
 * <li>clearItems()</li>
 * <li>bindItemContent(Holder, Object,int)</li>
 * <li>bindHeader(Holder)</li>
 * <li>bindFooter(Holder)</li>
 * <li>createItemHolder(ViewGroup, int)</li>
 * </ol>
 * 若有头部和页脚，必先确定，不可中途改变
 */

public abstract class HeaderFooterAdapter<T, H extends BaseHolder> extends BaseRecycleAdapter {
    /**
     * 头部视图类型
     */
    public static final int TYPE_HEADER = 1;
    /**
     * 页脚视图类型
     */
    public static final int TYPE_FOOTER = 2;

    /**
     * 普通item常量
     */
    public static final int TYPE_ITEM = 3;

    private View headerView, footerView;
    private boolean headerEnabled, footerEnabled;
    /**
     * The number of extra rows, 0 to 2, that getItemCount adds to the data count.
     */
    private int headerFooterCount;

    public HeaderFooterAdapter(@Nullable View headerView, @Nullable List<T> items, @Nullable View footerView) {
        super(items);
        this.headerView = headerView;
        this.footerView = footerView;
        headerEnabled = headerView != null;
        footerEnabled = footerView != null;
        headerFooterCount = (headerEnabled ? 1 : 0) + (footerEnabled ? 1 : 0);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        // Bridges the raw base class's abstract bindItem to the typed overload below.
        bindItem((BaseHolder) holder, position, (T) item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Replaces the base binding, which would look up an item for header and footer positions
        // too.
        bindHolder((BaseHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        BaseHolder baseHolder = null;
        switch (viewType) {
            case TYPE_HEADER:
                // The same single header view is wrapped by each holder created for this type, and
                // its layout params are reset each time.
                headerView.setLayoutParams(createHeaderLayoutParams());
                baseHolder = new HeaderHolder(headerView);
                break;
            case TYPE_FOOTER:
                footerView.setLayoutParams(createFooterLayoutParams());
                baseHolder = new FooterHolder(footerView);
                break;
            default:
                baseHolder = createItemHolder(parent, viewType);
                break;
        }
        return baseHolder;
    }

    public abstract H createItemHolder(ViewGroup parent, int viewType);

    public void bindHolder(BaseHolder holder, int position) {
        // With a header, a footer and 3 items, the count is 5: position 0 binds the header,
        // position 4 binds the footer, and positions 1 to 3 bind items 0 to 2.
        if (headerEnabled && position == 0) {
            bindHeader((HeaderHolder) holder);
        } else if (footerEnabled && position == getItemCount() - 1) {
            bindFooter((FooterHolder) holder);
        } else {
            bindItem(holder, position, getItem(position));
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + headerFooterCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerEnabled && position == 0) {
            return TYPE_HEADER;
        } else if (footerEnabled && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        // Only positions between header and footer reach getItemType.
        return getItemType(position);
    }


    @Override
    public void addItems(List items, boolean notifyListeners) {
        // Inserts go just before the footer: a header, 4 items and a footer give a count of 6, so
        // start is 5.
        final int start = getItemCount() - (footerEnabled ? 1 : 0);
        getItems().addAll(items);
        notifyItemRangeInserted(start, items.size());
        if (notifyListeners) {
            notifyCountListeners();
        }
    }

    @Override
    public void removeItem(Object item, boolean notifyListeners) {
        int pos = getItems().indexOf(item);
        getItems().remove(pos);

        if (getItems().size() > 0) {
            // The data index is shifted by one when there is a header to get the adapter position.
            notifyItemRemoved((headerEnabled ? 1 : 0) + pos);
        } else {
            notifyDataSetChanged();
        }
        if (notifyListeners) {
            notifyCountListeners();
        }
    }

    @Override
    public void clearItems(boolean notifyListeners) {
        int count = getItems().size();
        getItems().clear();
        // The removed range starts after the header and spans the old data count.
        notifyItemRangeRemoved(hasHeader() ? 1 : 0, count);
        if (notifyListeners) {
            notifyCountListeners();
        }
    }

    /**
     * 初始化头部布局参数
     */
    protected RecyclerView.LayoutParams createHeaderLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 初始化页脚布局参数
     */
    protected RecyclerView.LayoutParams createFooterLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Casts to H, so createItemHolder must return the holder type that bindItemContent expects.
     */
    public void bindItem(BaseHolder holder, int position, T item) {
        bindItemContent((H) holder, item, position);
    }

    /**
     * 绑定头部布局holder的数据
     */
    protected void bindHeader(HeaderHolder holder) {
        updateHeaderLayout(holder);
    }

    /**
     * 绑定页脚布局holder的数据
     */
    protected void bindFooter(FooterHolder holder) {
        updateFooterLayout(holder);
    }

    public abstract void bindItemContent(H holder, T item, int position);

    /**
     * 显示头部视图
     */
    protected void showHeader() {
        // Show and hide only change visibility; the row height follows at the next bind, for
        // example through refreshHeader or refreshFooter.
        if (headerEnabled && headerView.getVisibility() != View.VISIBLE) {
            headerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏头部视图
     */
    protected void hideHeader() {
        if (headerEnabled && headerView.getVisibility() != View.GONE) {
            headerView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示底部视图
     */
    protected void showFooter() {
        if (footerEnabled && footerView.getVisibility() != View.VISIBLE) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏底部视图
     */
    protected void hideFooter() {
        if (footerEnabled && footerView.getVisibility() != View.GONE) {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新头部视图高度为0或者wrap_content
     */
    protected void updateHeaderLayout(BaseHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null) {
            // A hidden header keeps its slot but takes no height.
            lp.height = isHeaderVisible() ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            holder.itemView.setLayoutParams(lp);
        }
    }

    /**
     * 更新页脚视图高度为0或者wrap_content
     */
    protected void updateFooterLayout(BaseHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null) {
            lp.height = isFooterVisible() ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            holder.itemView.setLayoutParams(lp);
        }
    }

    /**
     * 子类可以根据自己的需求修改，不采用父类指定的类型也可以
     */
    public int getItemType(int position) {
        // An override must not return TYPE_HEADER or TYPE_FOOTER, since createHolder would then
        // build a header or footer holder for an item row.
        return TYPE_ITEM;
    }

    @Override
    public T getItem(int position) {
        // Unlike the base version, there is no range check; positions outside the data throw from
        // List.get.
        int realPosition = headerEnabled ? position -1 : position;
        return (T) getItems().get(realPosition);
    }

    /**
     * 获取数据源的数据量
     */
    public int getDataCount() {
        return getItems().size();
    }

    public boolean hasHeader() {
        return headerEnabled;
    }

    public boolean hasFooter() {
        return footerEnabled;
    }

    @Nullable
    public View getHeaderView() {
        return headerView;
    }

    @Nullable
    public View getFooterView() {
        return footerView;
    }

    public int getHeaderFooterCount() {
        return headerFooterCount;
    }

    /**
     * 头部是否可见
     */
    public boolean isHeaderVisible() {
        // Throws NullPointerException without a header view; within this class it is reached only
        // when a header exists.
        return headerView.getVisibility() == View.VISIBLE;
    }

    /**
     * 页脚是否可见
     */
    public boolean isFooterVisible() {
        // Overridden where the footer holds other content, as in the empty-page adapter.
        return footerView.getVisibility() == View.VISIBLE;
    }

    /**
     * 刷新头部
     */
    public void refreshHeader() {
        if (headerEnabled) {
            // The payload has the attached holder rebound, as the one header view can't get a
            // second holder.
            notifyItemChanged(0, headerView);
        }
    }

    /**
     * 刷新页脚
     */
    public void refreshFooter() {
        if (footerEnabled) {
            // The footer is always the last adapter position.
            notifyItemChanged(getItemCount() - 1, footerView);
        }
    }

    /**
     * Marker holder types that bindHolder casts to for the footer and header rows.
     */
    public static class FooterHolder extends BaseHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderHolder extends BaseHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
