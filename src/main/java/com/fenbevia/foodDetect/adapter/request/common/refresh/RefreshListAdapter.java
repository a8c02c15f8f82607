/*
 * Adds pull-to-refresh to BaseRequestListAdapter. Setting a refresh layout through
 * setRefreshLayout starts a request. After that, initAdapter calls E on the layout and
 * onRequestFail calls t(false), each only when a layout is present.
 */
package com.fenbevia.foodDetect.adapter.request.common.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.a.h;
import com.fenbevia.foodDetect.adapter.request.common.BaseRequestListAdapter;
import com.fenbevia.foodDetect.widget.refresh.RefreshRecyclerView;

import java.util.List;

/**
 * 基类带下拉刷新的适配器
 *
 */
public abstract class RefreshListAdapter<T, H extends RecyclerView.ViewHolder>
        extends BaseRequestListAdapter<T, H> implements RefreshRecyclerView.PullRefreshAdapter {

    /**
     * Null until setRefreshLayout runs, and both callbacks check for that; it is protected so
     * subclasses can reach the layout.
     */
    protected h refreshLayout;

    public RefreshListAdapter(Context context) {
        super(context);
    }

    @Override
    public void initAdapter(List<T> t) {
        super.initAdapter(t);
        if (null != refreshLayout) {
            refreshLayout.E();
        }
    }

    @Override
    public void onRequestFail() {
        super.onRequestFail();
        if (null != refreshLayout) {
            refreshLayout.t(false);
        }
    }

    @Override
    public void setRefreshLayout(h refreshLayout) {
        this.refreshLayout = refreshLayout;
        startRequest();
    }
}
