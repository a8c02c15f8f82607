/*
 * Adds an optional header row at position 0 and an optional footer row at the last position around
 * the data rows of BaseRecycleAdapter. Adapter positions are mapped through the header and footer
 * flags: getItemViewType and onBindViewHolder pick out the header or footer first, and the rest go
 * to the subclass, with getItem shifting back by one when a header exists. The overridden addAll,
 * remove and clear shift their notifications by the same offsets. Hiding a header or footer keeps
 * its row and binds it at zero height.
 */
package com.fenbevia.baseframe.adapter;

import android.support.annotation.aa;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class HeaderFooterAdapter<T,H extends BaseHolder> extends BaseRecycleAdapter<T,BaseHolder> {

    public static final int VIEW_TYPE_HEADER = 1;
    public static final int VIEW_TYPE_FOOTER = 2;
    public static final int VIEW_TYPE_NORMAL = 3;

    private boolean hasHeader;
    private boolean hasFooter;

    private View header;
    private View footer;

    /**
     * Set once from the header and footer given to the constructor.
     */
    private int extraItemCount;

    public HeaderFooterAdapter(@aa View header, @aa List<T> list, @aa View footer) {
        super(list);
        this.header = header;
        this.footer = footer;
        this.hasHeader = header != null;
        this.hasFooter = footer != null;

        this.extraItemCount = (this.hasHeader ? 1 : 0) + (this.hasFooter ? 1 : 0);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int type) {
        switch (type){
            case VIEW_TYPE_HEADER:
                // Each new holder wraps the same header view, with full width and wrap-content
                // height.
                header.setLayoutParams(new RecyclerView.LayoutParams(-1,-2));
                return new HeaderHolder(header);
            case VIEW_TYPE_FOOTER:
                footer.setLayoutParams(new RecyclerView.LayoutParams(-1,-2));
                return new FooterHolder(footer);
            case VIEW_TYPE_NORMAL:
            // Any type other than 1 or 2 goes to the subclass, so getNormalItemViewType must not
            // return those two values.
            default:
                return onCreateNormalViewHolder(parent,type);
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        if (hasHeader && position == 0) {
            onBindHeader((HeaderHolder) holder);
        } else if (hasFooter && position == getItemCount() - 1) {
            onBindFooter((FooterHolder) holder);
        } else {
            // The base method fetches the item through the overridden getItem, which removes the
            // header offset.
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position, T t) {
        // The cast to H is unchecked, and the position passed on still counts the header row.
        onBindViewHolder((H) holder,t,position);
    }

    @Override
    public int getItemCount() {
        // Example: a header, three items and a footer give 5 rows, with the footer at position 4.
        int count = super.getItemCount();
        if (hasHeader) {
            count ++;
        }
        if (hasFooter) {
            count ++ ;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0) {
            return VIEW_TYPE_HEADER;
        } else if (hasFooter && position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        } else {
            return getNormalItemViewType(position);
        }
    }

    public abstract void onBindViewHolder(final H holder, final T t, final int position);

    protected void onBindHeader(HeaderHolder holder){
        onSetHeaderLayoutParams(holder);
    }

    protected void onBindFooter(FooterHolder holder){
        onSetFooterLayoutParams(holder);
    }

    public abstract H onCreateNormalViewHolder(ViewGroup parent,int type);

    @Override
    public void addAll(List<T> list, boolean notifyDataSetChange) {
        // Taken before the append: with a header, 3 items and a footer the count is 5, so new rows
        // start at 4, just above the footer, which moves down.
        final int begin = getItemCount() - (hasFooter ? 1 : 0);
        getDataList().addAll(list);
        notifyItemRangeInserted(begin,list.size());
        if (notifyDataSetChange) {
            notifyDataCountChange();
        }
    }

    @Override
    public void remove(T data, boolean notifyDataSetChange) {
        final int index = getDataList().indexOf(data);
        if(index >= 0) {
            getDataList().remove(index);
            // Data index 2 under a header is adapter position 3.
            notifyItemRemoved(index + (hasHeader ? 1 : 0));
            if (notifyDataSetChange) {
                notifyDataCountChange();
            }
        }
    }

    @Override
    public void clear(boolean notifyDataSetChange) {
        final int itemCount = getDataList().size();
        getDataList().clear();
        // Data rows start at 1 when a header exists, so the range leaves the header and footer
        // rows in place.
        notifyItemRangeRemoved(hasHeader() ? 1 : 0,itemCount);
        if (notifyDataSetChange) {
            notifyDataCountChange();
        }
    }

    /**
     * These only change visibility; the row's height follows on its next bind, for example after
     * notifyHeaderChange.
     */
    protected void showHeader(){
        if (hasHeader && header.getVisibility() != View.VISIBLE) {
            header.setVisibility(View.VISIBLE);
        }
    }

    protected void hideHeader(){
        if (hasHeader && header.getVisibility() != View.GONE) {
            header.setVisibility(View.GONE);
        }
    }

    protected void showFooter(){
        if (hasFooter && footer.getVisibility() != View.VISIBLE) {
            footer.setVisibility(View.VISIBLE);
        }
    }

    protected void hideFooter(){
        if (hasFooter && footer.getVisibility() != View.GONE) {
            footer.setVisibility(View.GONE);
        }
    }

    protected void onSetHeaderLayoutParams(BaseHolder headerView){
        final ViewGroup.LayoutParams layoutParams = headerView.itemView.getLayoutParams();
        if (layoutParams != null) {
            // -2 is WRAP_CONTENT; a height of 0 keeps the row but takes no space.
            layoutParams.height = isHeaderVisible() ? -2 : 0;
            headerView.itemView.setLayoutParams(layoutParams);
        }
    }

    protected void onSetFooterLayoutParams(BaseHolder footerView){
        final ViewGroup.LayoutParams layoutParams = footerView.itemView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = isFooterVisible() ? -2 : 0;
            footerView.itemView.setLayoutParams(layoutParams);
        }
    }

    public int getNormalItemViewType(int position){
        // Receives the adapter position, header included.
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public T getItem(int position) {
        // Unlike the base version there is no end check; position 0 under a header gives index -1,
        // which List.get rejects.
        position = hasHeader ? position - 1 : position;
        return getDataList().get(position);
    }

    public int getDataCount(){
        return getDataList().size();
    }

    public boolean hasHeader() {
        return hasHeader;
    }

    public boolean hasFooter() {
        return hasFooter;
    }

    @aa
    public View getHeader() {
        return header;
    }

    /**
     * Changing between a null and a non-null header inserts or removes row 0; another view gets a
     * holder of its own.
     */
    public void setHeader(View header){
        final View oldHeader = this.header;
        this.header = header;
        hasHeader = header != null;
        // hasHeader is already updated, so getItemCount agrees with the insert or remove reported
        // next; two null headers land in the first branch and send nothing.
        if (oldHeader == header) {
            notifyHeaderChange();
        } else if (oldHeader == null) {
            notifyItemInserted(0);
        } else if (header == null) {
            notifyItemRemoved(0);
        } else {
            notifyItemChanged(0);
        }
    }

    @aa
    public View getFooter() {
        return footer;
    }

    public int getExtraItemCount(){
        return extraItemCount;
    }

    public boolean isHeaderVisible(){
        return header.getVisibility() == View.VISIBLE;
    }

    public boolean isFooterVisible(){
        return footer.getVisibility() == View.VISIBLE;
    }

    /**
     * The payload has the attached holder rebound, as its view can't get a second holder.
     */
    public void notifyHeaderChange(){
        if (hasHeader) {
            notifyItemChanged(0, header);
        }
    }

    public void notifyFooterChange(){
        if (hasFooter) {
            // getItemCount minus one is the footer row whenever hasFooter is true.
            notifyItemChanged(getItemCount() - 1, footer);
        }
    }

    public static class HeaderHolder extends BaseHolder{
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterHolder extends BaseHolder{
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

}
