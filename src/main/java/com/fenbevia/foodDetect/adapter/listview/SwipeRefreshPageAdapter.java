/*
 * Paged list adapter with swipe-to-refresh. The constructor registers as the layout's refresh
 * listener and passes the offset, 15 by default, to PresenterListAdapter. A swipe resets the
 * presenter to its first page unless a load is running with a page number above zero. onFinish
 * also hides the refresh spinner.
 */
package com.fenbevia.foodDetect.adapter.listview;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.fenbevia.foodDetect.adapter.LoadState;
import com.fenbevia.foodDetect.net.PagedRequest;

/**
 * Description: 与ListView滚动分页绑定的适配器
 */
public abstract class SwipeRefreshPageAdapter<T, P extends PagedRequest<T>, H>
        extends PresenterListAdapter<T, P, H>
        implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    /**
     * Held as P so that onRefresh can read the page number.
     */
    private P presenter;

    public SwipeRefreshPageAdapter(SwipeRefreshLayout refreshLayout, ListView listView,
                                   P presenter) {
        this(refreshLayout, listView, presenter, 15);
    }

    public SwipeRefreshPageAdapter(SwipeRefreshLayout refreshLayout, ListView listView,
                                   P presenter, int offsetNum) {
        super(listView, presenter, offsetNum);
        this.refreshLayout = refreshLayout;
        this.refreshLayout.setOnRefreshListener(this);
        this.presenter = presenter;
    }

    /**
     * 下拉刷新的监听器
     */
    @Override
    public void onRefresh() {
        // For example, RUNNING on page 2 skips the reset, while RUNNING on page 0, or any other
        // state, resets.
        boolean runningOrPaging = getState() == LoadState.RUNNING
                && presenter.getPageNum() > 0;
        if (!runningOrPaging) {
            getPresenter().resetPage();
        }
    }

    @Override
    public void onFinish() {
        // The spinner is hidden after the parent's finish handling, whether or not a reset
        // happened.
        super.onFinish();
        stopRefreshing();
    }

    @Override
    protected void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }
}
