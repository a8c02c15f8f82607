/*
 * Connects a paged adapter to a SwipeRefreshLayout: a swipe resets the data source to its first
 * page, and each finished load hides the refresh indicator.
 */
package com.fenbevia.foodDetect.adapter.recycle;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.fenbevia.foodDetect.net.PagedRequest;

/**
 * 下拉刷新分页加载
 *
 */
public abstract class SwipeRefreshPageAdapter<T, P extends PagedRequest<T>,
        H extends BaseHolder> extends PageAdapter<T, P, H>
        implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeLayout;
    private P presenter;

    public SwipeRefreshPageAdapter(SwipeRefreshLayout swipeLayout, P presenter) {
        this(swipeLayout, presenter, null);
    }


    public SwipeRefreshPageAdapter(SwipeRefreshLayout swipeLayout, P presenter, View emptyView) {
        super(swipeLayout.getContext(), emptyView, presenter);
        this.swipeLayout = swipeLayout;
        this.swipeLayout.setOnRefreshListener(this);
        this.presenter = presenter;
    }

    @Override
    public void onRefresh() {
        // The reset is skipped while a later page is loading, unless the presenter's page number
        // is 0 or less; the indicator is then cleared only by a later onFinish.
        boolean isReady = !isLoadingMore() || presenter.getPageNum() <= 0;
        if (isReady) {
            getDataSource().resetPage();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        swipeLayout.setRefreshing(false);
    }

}
