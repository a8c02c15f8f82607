/*
 * Same loading flow as BaseLocalAdapter, but built on the empty-page adapter. It subscribes to a
 * counting list request, replaces all items with each loaded list, and passes the background
 * result to the no-op onLoadMore hook. reloadDataSource re-executes the request.
 */
package com.fenbevia.foodDetect.adapter.recycle;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenbevia.foodDetect.net.CountingListRequest;
import com.fenbevia.foodDetect.net.ObservableRequest;

import java.util.List;

public abstract class LocalAdapter<T,P extends CountingListRequest<T>,H extends BaseHolder> extends
        EmptyRecyclerAdapter<T,H> implements ObservableRequest.LoadListener  {
    private P dataSource;

    public LocalAdapter(Context context, @Nullable View headerView, P dataSource, List<T> items) {
        super(context, headerView,items);
        dataSource.addListener(this);
        this.dataSource = dataSource;
    }

    @Override
    public void onLoadStart() {

    }

    public void setItems(List<T> items) {
        replaceItems(items);
    }

    public void onLoadMore(List<T> o){

    }

    @Override
    public void onBackground(Object o) {
        onLoadMore((List<T>) o);
    }

    @Override
    public void onLoaded(Object o) {
        // replaceItems fires the count listener, which toggles the empty page.
        setItems((List<T>) o);
    }

    public void reloadDataSource(){
        dataSource.executeAsync();
    }

    public P getDataSource() {
        return dataSource;
    }
}
