/*
 * Plugs a pull-to-refresh frame into the refresh adapter. The adapter is the frame's handler, so
 * refreshData starts the frame's refresh, onRefreshBegin executes the data source, and received
 * lists go to appendData. When the refresh is done, the frame is told to finish.
 */
package com.fenbevia.foodDetect.adapter.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenbevia.foodDetect.net.JsonArrayRequest;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public abstract class PtrAdapter<T,P extends JsonArrayRequest<T>,H extends BaseHolder>
        extends RefreshAdapter implements PtrHandler{
    private PtrFrameLayout ptrLayout;

    public PtrAdapter(PtrFrameLayout ptrLayout, RecyclerView rv, P dataSource, List<T> items, View footerView) {
        super(rv, dataSource, items, footerView);
        ptrLayout.setPtrHandler(this);
        this.ptrLayout = ptrLayout;
    }

    @Override
    protected void refreshData() {
        ptrLayout.autoRefresh(true);
    }

    @Override
    public void stopRefresh() {
        ptrLayout.refreshComplete();
    }

    @Override
    protected void onRefreshDone() {
        // Ending the refresh always closes the frame through refreshComplete.
        stopRefresh();
    }

    @Override
    public void onStart() {

    }

    public void setItems(List<T> items) {
        appendData(items, true);
    }

    @Override
    public void onDataReceived(Object o) {
        setItems((List<T>) o);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // 下拉刷新最新的数据
        getDataSource().executeAsync();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Uses the library's default test of whether the content can be pulled down.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame,content,header);
    }
}
