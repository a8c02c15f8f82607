/*
 * List adapter fed by a CountingListRequest. It registers as the request's load listener in the
 * constructor, and each completed load replaces all items, with a null result leaving the list
 * empty. requestRefresh starts the request asynchronously.
 */
package com.fenbevia.foodDetect.adapter.listview;

import android.content.Context;

import com.fenbevia.foodDetect.net.CountingListRequest;
import com.fenbevia.foodDetect.net.ObservableRequest;

import java.util.List;

/**
 * Description: 与Request绑定的ListView
 */

public abstract class LoadableListAdapter<T, P extends CountingListRequest<T>, H> extends BaseListAdapter2<T, H> implements ObservableRequest.LoadListener<List<T>> {
    private P presenter;

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoaded(List<T> result) {
        List<T> list = getItems();
        list.clear();
        if (result != null)
            list.addAll(result);
        notifyDataSetChanged();
    }

    public LoadableListAdapter(Context context, P presenter) {
        this(context, presenter, null);
    }

    public LoadableListAdapter(Context context, P presenter, List<T> initialDatas) {
        super(context, initialDatas);
        // Registration happens during construction, before this adapter's own presenter field is
        // set.
        presenter.addListener(this);
        this.presenter = presenter;
    }

    public void requestRefresh() {
        presenter.executeAsync();
    }

    /**
     * 更新数据
     */
    @Override
    public void replaceItems(List<T> datas) {
        // A null list is ignored here, leaving items and listeners untouched, whereas onLoaded
        // clears the list on null.
        if (datas != null) {
            getItems().clear();
            getItems().addAll(datas);
            notifyDataSetChanged();
        }
    }

    public P getPresenter() {
        return presenter;
    }

}
