/*
 * Hooks PageAdapter to a refresh layout. setRefreshLayout stores the layout and calls refresh to
 * load page 0. After each loaded page the adapter calls E on the layout, and after each load error
 * it calls t(false), but only when a layout is set.
 */
package com.fenbevia.foodDetect.adapter.request.page;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.a.h;
import com.fenbevia.foodDetect.widget.refresh.RefreshRecyclerView;

import java.util.List;

public abstract class RefreshPageAdapter<T, H extends RecyclerView.ViewHolder> extends PageAdapter<T, H> implements RefreshRecyclerView.PullRefreshAdapter {

    protected h refreshLayout;

    public RefreshPageAdapter(Context context) {
        super(context);
    }

    @Override
    public void onDataLoaded(List<T> dataList) {
        super.onDataLoaded(dataList);
        if (refreshLayout != null) {
            refreshLayout.E();
        }
    }

    @Override
    public void onLoadError(String msg) {
        super.onLoadError(msg);
        if (refreshLayout != null) {
            refreshLayout.t(false);
        }
    }

    @Override
    public void setRefreshLayout(h refreshLayout) {
        this.refreshLayout = refreshLayout;
        // Setting the layout is what starts loading. It also resets paging, because refresh clears
        // the list and sets pageIndex back to 0.
        refresh();
    }
}
