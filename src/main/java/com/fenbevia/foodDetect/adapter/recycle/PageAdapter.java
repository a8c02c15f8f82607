/*
 * Shows a paged network request page by page, with the request's start, data and failure events
 * driving the list. On start the loading footer is shown. Each received list replaces the items
 * when the request reports page 0 and is appended otherwise. A list shorter than the page size
 * fixes the total, so isLastPage turns true. loadMore only advances the request's page number, and
 * refreshes are posted to the main thread and re-execute the request.
 */
package com.fenbevia.foodDetect.adapter.recycle;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenbevia.foodDetect.net.DataListener;
import com.fenbevia.foodDetect.net.NetworkRequest;
import com.fenbevia.foodDetect.net.PagedRequest;
import com.fenbevia.foodDetect.net.TextListener;

import java.util.List;

/**
 * 分页加载数据的列表适配器
 */
public abstract class PageAdapter<T,P extends PagedRequest<T>,H extends
        BaseHolder> extends RecyclePageAdapter<T,H> implements TextListener,
        DataListener,NetworkRequest.RequestCallback{

    private P dataSource;
    /**
     * pageIndex mirrors the page number of the last received list; totalCount stays -1 until a
     * short page arrives.
     */
    private int pageIndex,totalCount;
    private final int pageSize;


    public PageAdapter(@NonNull Context context, P dataSource) {
        this(context,null,dataSource);
    }

    public PageAdapter(@NonNull Context context, @Nullable View headerView,  P dataSource) {
        super(context, headerView);
        pageSize =  dataSource.getPageSize();
        totalCount = -1;
        dataSource.addListener(this);
        dataSource.addRequestCallback(this);
        dataSource.addFailureListener(this);
        this.dataSource = dataSource;
    }

    @Override
    protected void loadMore(int offset, int gap) {
        // Only sets the next page number; executeAsync is not called here.
        dataSource.setPageNum(pageIndex + 1);
    }

    @Override
    public void onStart() {
        setLoadingMore();
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onDataReceived(Object o) {
        setItemsAnimated((List<T>) o);
    }

    public void setItemsAnimated(List<T> items){
        RecyclerView rv = getRecyclerView();
        final RecyclerView.ItemAnimator savedAnimator = rv == null ? null : rv.getItemAnimator();
        if(rv != null) {
            rv.setItemAnimator(null);
        }
        pageIndex = dataSource.getInitialPageNum();
        List<T> datas = getItems();
        int size = datas.size();
        // Page 0 counts as the first page and clears what was shown; other pages append.
        boolean isFirstPage = pageIndex == 0;
        if (isFirstPage && size > 0){
            datas.clear();
            notifyDataSetChanged();
        }
        datas.addAll(items);
        if(items.size() < pageSize){
            totalCount = datas.size();
        }
         // With a header, 20 items shown and page 1 bringing 10, the inserted range starts at 21
         // and has 10 items.
         notifyItemRangeInserted((hasHeader() ? 1 : 0) + (isFirstPage ? 0 : size),items.size());
        /* 隐藏菊花*/
        hideLoadingFooter();
        notifyCountListeners();

        if(rv != null) {
            postDelayedSafely(new Runnable() {
                @Override
                public void run() {
                    if(getRecyclerView() != null) {
                        getRecyclerView().setItemAnimator(savedAnimator);
                    }
                }
            }, 1000L);
        }
    }

    @Override
    public void onFailure(String msg, int code) {
        hideLoadingFooter();
        // Any failure hides the loading footer; only code 304 skips the toast.
        if (code != 304) {
            showToast(msg);
        }
    }

    @Override
    protected boolean isLastPage() {
        return totalCount > 0 && totalCount == getItems().size();
    }

    @Override
    protected void updateFooterVisibility(View footerView){
        // On page 2 with all 47 items loaded, the footer shows; a single short page 0 keeps it
        // hidden.
        footerView.setVisibility(isLastPage() && getDataCount() > 0 && dataSource.getInitialPageNum() > 0 ?
                View.VISIBLE : View.GONE);
    }

    public P getDataSource() {
        return dataSource;
    }

    public void reloadDataSource(){
        dataSource.executeAsync();
    }

    public void refresh() {
        postRefresh(0);
    }

    public void postRefresh(long delay) {
        postDelayedOnMainThread(new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        },delay < 0 ? 0 : delay);
    }

    /**
     * Override point for refresh; by default it re-executes the request.
     */
    protected void reloadData(){
        reloadDataSource();
    }
}
