/*
 * Drives a RefreshAdapter from a SwipeRefreshLayout. A swipe starts the data source, onStart and
 * onFinish keep the refreshing flag, each finish hides the refresh indicator, and every received
 * list replaces the items.
 */
package com.fenbevia.foodDetect.adapter.recycle;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenbevia.foodDetect.net.JsonArrayRequest;

import java.util.List;

/**
 * 下拉刷新列表基类
 *
 */
public abstract class SwipeRefreshAdapter<T, P extends JsonArrayRequest<T>, H extends BaseHolder>
        extends RefreshAdapter<T, P, H>
        implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeLayout;
    private boolean refreshing;

    public SwipeRefreshAdapter(SwipeRefreshLayout swipeLayout, RecyclerView recyclerView,
                               P dataSource, List<T> data, View emptyView) {
        super(recyclerView, dataSource, data, emptyView);
        swipeLayout.setOnRefreshListener(this);
        this.swipeLayout = swipeLayout;
    }

    @Override
    public void onRefresh() {
        // Skipped while a request runs between onStart and onFinish, so repeated swipes do not
        // start overlapping requests.
        if (!refreshing) {
            getDataSource().executeAsync();
        }
    }

    @Override
    protected void onRefreshDone() {
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onStart() {
        refreshing = true;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        refreshing = false;
    }

    public void replaceData(List<T> data) {
        appendData(data, true);
    }

    @Override
    public void onDataReceived(List<T> data) {
        replaceData(data);
    }
}
