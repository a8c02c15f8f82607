/*
 * Binds a loadable list adapter to an AbsListView. The constructor takes the context from the
 * view, applies the list animation through setupListView, and then sets itself as the view's
 * adapter. onLoaded sends loaded results to setItems instead of the inherited clear-and-add logic.
 */
package com.fenbevia.foodDetect.adapter;

import android.widget.AbsListView;

import com.fenbevia.foodDetect.adapter.listview.LoadableListAdapter;
import com.fenbevia.foodDetect.net.CountingListRequest;
import com.fenbevia.foodDetect.util.ViewUtil;

import java.util.List;

public abstract class ListViewAdapter<T, P extends CountingListRequest<T>, H> extends LoadableListAdapter<T, P, H> {
    private AbsListView listView;

    @Override
    public void onLoaded(List<T> result) {
        setItems(result);
    }

    public ListViewAdapter(AbsListView listView, P presenter) {
        super(listView.getContext(), presenter);
        this.listView = listView;
        // setupListView runs before setAdapter. Because it is called from the constructor, an
        // override runs before any subclass fields are set.
        setupListView();
        listView.setAdapter(this);
    }

    public AbsListView getListView() {
        return listView;
    }

    public void setItems(List<T> items) {}

    protected void setupListView() {
        ViewUtil.playListAnimation(listView);
    }
}
