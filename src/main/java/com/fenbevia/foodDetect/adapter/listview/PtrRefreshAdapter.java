/*
 * Loadable list adapter placed inside a pull-to-refresh PtrFrameLayout. The constructor builds a
 * material-style header, colours it from the google_colors array, pads it, sets a 500 ms minimum
 * loading time and registers the adapter as the layout's PtrHandler. A pull is allowed only when
 * the content cannot scroll further up. refresh redraws the list and raises the canRefresh flag
 * 100 ms later, which subclasses read through isRefreshed.
 */
package com.fenbevia.foodDetect.adapter.listview;

import android.view.View;
import android.widget.AbsListView;
import android.view.ViewGroup;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.net.CountingListRequest;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.List;

public abstract class PtrRefreshAdapter<T, P extends CountingListRequest<T>, H>
        extends LoadableListAdapter<T, P, H> implements PtrHandler {
    private PtrFrameLayout ptrLayout;
    private AbsListView listView;
    private boolean canRefresh;

    public PtrRefreshAdapter(PtrFrameLayout ptrLayout, AbsListView listView, P presenter) {
        this(ptrLayout, listView, presenter, null);
    }

    public PtrRefreshAdapter(PtrFrameLayout ptrLayout, AbsListView listView, P presenter, List<T> initialDatas) {
        super(listView.getContext(), presenter, initialDatas);

        MaterialHeader header = new MaterialHeader(getContext());
        header.setColorSchemeColors(listView.getResources().getIntArray(R.array.google_colors));
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Header padding is 15 on top and 10 below, converted to pixels by AppManager.
        final int padding = AppManager.getInstance().toPixels(15);
        header.setPadding(0, padding, 0, AppManager.getInstance().toPixels(10));
        header.setPtrFrameLayout(ptrLayout);
        // The refresh indicator stays for at least 500 ms, even if loading finishes sooner.
        ptrLayout.setLoadingMinTime(500);
        ptrLayout.setHeaderView(header);
        // The header is both the visible view and a UI handler, so it receives pull and refresh
        // progress.
        ptrLayout.addPtrUIHandler(header);
        ptrLayout.setPtrHandler(this);
        this.ptrLayout = ptrLayout;
        this.listView = listView;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only when the list is at its top, so ordinary scrolling is not
        // taken as a refresh.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    public PtrFrameLayout getPtrLayout() {
        return ptrLayout;
    }

    public AbsListView getListView() {
        return listView;
    }

    protected boolean isRefreshed() {
        return canRefresh;
    }

    public void refresh() {
        // The flag is false during this redraw and turns true 100 ms later on the list view's
        // queue. The inherited notifyDataSetChanged also reports the count to CounterListeners.
        canRefresh = false;
        super.notifyDataSetChanged();
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                canRefresh = true;
            }
        }, 100);
    }
}
