/*
 * Appends pages from a paged counter to a paging adapter and tracks when the final page has
 * arrived. When the base asks for more, loadPage gets the number of items loaded so far and the
 * last item. Each loaded list is appended, marks the end if it is shorter than the page size,
 * hides the loading footer and notifies count listeners. reload clears everything, resets the data
 * source and starts over.
 */
package com.fenbevia.foodDetect.adapter.recycle;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenbevia.foodDetect.net.ObservableRequest;
import com.fenbevia.foodDetect.net.PagedCounter;

import java.util.List;

public abstract class LocalPageAdapter<T,P extends PagedCounter<T>,H extends BaseHolder> extends
        RecyclePageAdapter<T,H> implements ObservableRequest.LoadListener {
    private P dataSource;
    /**
     * -1 means the total is unknown; it is set once a short page arrives.
     */
    private int totalCount = -1;
    private final int pageSize;

    public LocalPageAdapter(@NonNull Context context, P dataSource) {
        this(context,null,dataSource);
    }

    public LocalPageAdapter(@NonNull Context context, @Nullable View headerView, P dataSource) {
        super(context, headerView);
        pageSize = dataSource.getPageSize();
        this.dataSource = dataSource;
        dataSource.addListener(this);
    }

    protected abstract void loadPage(int page,int pageSize,@Nullable T lastItem, P dataSource);

    @Override
    protected void onLoadMoreCheck(int headerPosition, int footerPosition) {
        int currentSize = getDataCount();
        // The first argument is the loaded item count: 40 items give loadPage(40, pageSize, item
        // 39, source), and with nothing loaded the last item is null.
        loadPage(currentSize,dataSource.getPageSize(),(T) (currentSize > 0 ? getItems().get(currentSize - 1) : null),dataSource);
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onBackground(Object o) {
        onItemsLoaded((List<T>) o);
    }

    public void onItemsLoaded(List<T> items){

    }

    @Override
    public void onLoaded(Object o) {
        appendPage((List<T>) o);
    }

    public void appendPage(List<T> items){
        int start = getItems().size();
        getItems().addAll(items);
        // 不足一页，说明数据已全部加载
        if (items.size() < pageSize) {
            // With a page size of 20, pages of 20, 20 and 7 set the total to 47, and isLastPage
            // then returns true.
            totalCount = getItems().size();
        }
        // Start is offset by 1 with a header and 0 without.
        notifyItemRangeInserted(start + (hasHeader() ? 1 : 0),items.size());
        /* 隐藏菊花*/
        hideLoadingFooter();
        notifyCountListeners();
    }

    @Override
    protected boolean isLastPage() {
        return totalCount > 0 && getItems().size() == totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public P getDataSource() {
        return dataSource;
    }

    /**
     * 清空已加载的数据，重置数据源后重新加载
     */
    public void reload(){
        clearPages();
        dataSource.executeAsync();
    }

    public void clearPages(){
        int start = getItems().size();
        getItems().clear();
        notifyItemRangeRemoved(hasHeader() ? 1 : 0,start);
        totalCount = -1;
        // The source is reset before onCleared runs and before reload executes it again.
        dataSource.reset();
        onCleared(dataSource);
    }

    protected void onCleared(P dataSource){

    }
}
