/*
 * Adds pull-to-refresh to RequestHeaderAdapter. setRefreshLayout stores the layout and starts the
 * first request. After that, initAdapter calls t(true) on the layout and onRequestFail calls
 * t(false). Both callbacks skip the layout while none has been set.
 */
package com.fenbevia.foodDetect.adapter.request.common.refresh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.scwang.smartrefresh.layout.a.h;
import com.fenbevia.baseframe.adapter.BaseHolder;
import com.fenbevia.foodDetect.adapter.request.common.RequestHeaderAdapter;
import com.fenbevia.foodDetect.widget.refresh.RefreshRecyclerView;

import java.util.List;

/**
 * 基类带下拉刷新的适配器
 *
 */
public abstract class RefreshHeaderAdapter<T, H extends BaseHolder>
        extends RequestHeaderAdapter<T, H> implements RefreshRecyclerView.PullRefreshAdapter {

    private h refreshLayout;

    public RefreshHeaderAdapter(Context context) {
        super(context);
    }

    public RefreshHeaderAdapter(Context context, @Nullable View toast, @Nullable List<T> dataList) {
        super(context, toast, dataList);
    }

    @Override
    public void onRequestFail() {
        super.onRequestFail();
        if (null != refreshLayout) {
            refreshLayout.t(false);
        }
    }

    @Override
    public void initAdapter(List<T> t) {
        super.initAdapter(t);
        if (null != refreshLayout) {
            refreshLayout.t(true);
        }
    }

    @Override
    public void setRefreshLayout(h refreshLayout) {
        this.refreshLayout = refreshLayout;
        // Attaching the layout is what starts loading, so no data is requested until a refresh
        // layout is set.
        startRequest();
    }
}
