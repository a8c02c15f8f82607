/*
 * List adapter refreshed by a SwipeRefreshLayout swipe. A swipe starts a presenter load unless the
 * refreshing flag is set, and loaded data goes to addItems with true. The flag is raised in
 * onPause and cleared in onFinish; stopLoading hides the spinner.
 */
package com.fenbevia.foodDetect.adapter.listview;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;

import com.fenbevia.foodDetect.net.JsonArrayRequest;

import java.util.List;

/**
 * Description: List视图, 可由SwipeRefreshLayout刷新
 */

public abstract class SwipeRefreshAdapter<T, P extends JsonArrayRequest<T>, H>
        extends DataListAdapter<T, P, H> implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void onDataLoaded(Object result) {
        setItems((List<T>) result);
    }

    private boolean refreshing;

    public SwipeRefreshAdapter(SwipeRefreshLayout refreshLayout, AbsListView listView, P presenter) {
        super(listView, presenter);
        refreshLayout.setOnRefreshListener(this);
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onRefresh() {
        // A swipe while the flag is set starts no load.
        if (!refreshing)
            getPresenter().load();
    }

    @Override
    protected void stopLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onPause() {
        refreshing = true;
    }

    @Override
    public void onFinish() {
        // The parent's finish handling runs first, then swipes may start loads again.
        super.onFinish();
        refreshing = false;
    }

    /**
     * 更新数据
     */
    public void setItems(List<T> items) {
        addItems(items, true);
    }
}
