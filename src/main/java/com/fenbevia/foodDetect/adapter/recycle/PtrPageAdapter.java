/*
 * Connects a paged list adapter to a cube ptr pull-to-refresh frame. A pull resets the data source
 * to its first page, and a finished load ends the frame's refresh animation. A reload asks the
 * frame to auto-refresh, so its header shows while the first page loads.
 */
package com.fenbevia.foodDetect.adapter.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenbevia.foodDetect.net.PagedRequest;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class PtrPageAdapter<T, P extends PagedRequest<T>, H extends BaseHolder>
        extends PageAdapter<T, P, H> implements PtrHandler {

    private PtrFrameLayout ptrLayout;
    private P presenter;

    public PtrPageAdapter(PtrFrameLayout ptrLayout, RecyclerView recyclerView, P presenter) {
        this(ptrLayout, recyclerView, presenter, null);
    }

    public PtrPageAdapter(PtrFrameLayout ptrLayout, RecyclerView recyclerView, P presenter, View emptyView) {
        super(recyclerView.getContext(), emptyView, presenter);
        this.ptrLayout = ptrLayout;
        ptrLayout.setPtrHandler(this);
        this.presenter = presenter;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        ptrLayout.refreshComplete();
    }

    @Override
    protected void reloadData() {
        ptrLayout.autoRefresh(true);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        getDataSource().resetPage();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull is allowed when no further page is loading, or when the presenter's page number
        // is 0 or less even while one is loading. In either case the content must also be scrolled
        // to its top.
        boolean isReady = !isLoadingMore() || presenter.getPageNum() <= 0;
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && isReady;
    }
}
