/*
 * Loads a list one page at a time. refresh empties the items and requests page 0. Each
 * onBindViewHolder then checks whether the last item was bound after a full page arrived, and if
 * so requests the next page. Each getQueryMap call writes the current page number and size and
 * then advances pageIndex, so every request asks for the following page. onDataLoaded appends
 * results and records how many came. onLoadError steps pageIndex back and treats the page as full,
 * so binding the last item retries the same page.
 */
package com.fenbevia.foodDetect.adapter.request.page;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;

import com.fenbevia.baseframe.adapter.BaseRecycleAdapter;
import com.fenbevia.baseframe.util.app.LogUtil;

import java.util.List;
import java.util.Map;

public abstract class PageAdapter<T, H extends RecyclerView.ViewHolder> extends BaseRecycleAdapter<T, H> implements PageContract.PageView<T> {

    public static final String PAGE_NUM_KEY = "pageNum";
    public static final String PAGE_SIZE_KEY = "pageSize";

    protected int pageIndex = 0;
    protected int pageSize = 15;
    /**
     * Item count of the last page received. A value of 0 blocks further loading while a request is
     * pending, and a value under pageSize marks the end of the data.
     */
    protected int lastLoadCount = 0;

    protected Map<String, String> queryMap = new ArrayMap<>();

    protected Context context;

    protected PageContract.PagePresenterContract presenter = new PagePresenter(this);

    public PageAdapter(Context context) {
        this.context = context;
    }

    abstract protected Class<T> getBeanClass();

    @Override
    public void onBindViewHolder(H holder, int position, T item) {
        loadMoreIfNeeded(position, item.getClass());
    }

    protected void loadMoreIfNeeded(int position, Class clazz) {
        if (isLoadMoreNeeded(position)) {
            // Reset before requesting, so binding the last item again does not send duplicate
            // requests while this one is pending.
            lastLoadCount = 0;
            presenter.requestPage(getViewContext(), getQueryMap(), clazz);
        }
    }

    // 绑定到最后一项且上一页加载满一页时才继续加载下一页
    protected boolean isLoadMoreNeeded(int position) {
        return position >= getDataList().size() - 1 && lastLoadCount >= pageSize;
    }

    public void refresh() {
        getDataList().clear();
        notifyDataSetChanged();
        pageIndex = 0;
        presenter.requestPage(getViewContext(), getQueryMap(), getBeanClass());
    }

    @NonNull
    @Override
    public Map<String, String> getQueryMap() {
        queryMap.clear();
        queryMap.put(PAGE_NUM_KEY, String.valueOf(pageIndex));
        queryMap.put(PAGE_SIZE_KEY, String.valueOf(pageSize));
        pageIndex++;
        return queryMap;
    }

    @Override
    public void onDataLoaded(List<T> dataList) {
        getDataList().addAll(dataList);
        lastLoadCount = dataList.size();
        notifyDataSetChanged();
    }

    @Override
    public void onLoadError(String msg) {
        LogUtil.e("error:" + msg);
        pageIndex--;
        lastLoadCount = pageSize;
    }

    public Context getContext() {
        return context;
    }
}
