/*
 * Wraps the local list adapter with a pull-to-refresh layout and a recycler view, and keeps a flag
 * for a load of earlier items. The constructor makes the adapter the layout's refresh listener,
 * but refresh handling itself is left to subclasses. Callers mark a load with startLoadingPrevious
 * and end it with stopLoadingPrevious, which also hides the spinner.
 */
package com.fenbevia.foodDetect.adapter.recycle;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.fenbevia.foodDetect.net.CountingListRequest;

import java.util.List;

public abstract class AutoLoadPreviousAdapter<T,P extends CountingListRequest<T>,H extends RecyclerView.ViewHolder> extends
        BaseLocalAdapter<T,P,H> implements SwipeRefreshLayout.OnRefreshListener{
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private boolean loadingPrevious;

    public AutoLoadPreviousAdapter(SwipeRefreshLayout refreshLayout, RecyclerView recyclerView, P dataSource){
        this(refreshLayout,recyclerView,dataSource,null);
    }

    public AutoLoadPreviousAdapter(SwipeRefreshLayout refreshLayout, RecyclerView recyclerView, P dataSource,
                                   List<T> items) {
        super(dataSource,items);
        // The listener is registered before the fields are set, and onRefresh is not defined here,
        // so the concrete subclass must supply it.
        refreshLayout.setOnRefreshListener(this);
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    public void startLoadingPrevious(){
        this.loadingPrevious = true;
    }

    public void stopLoadingPrevious(){
        loadingPrevious = false;
        refreshLayout.setRefreshing(false);
    }

    public boolean isLoadingPrevious() {
        return loadingPrevious;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Taken from the recycler view, so it needs the non-null view passed to the constructor.
     */
    protected Context getContext(){
        return recyclerView.getContext();
    }
}
