/*
 * Feeds a counting list request into the base recycler adapter. The constructor subscribes to its
 * load events, and each loaded list replaces all items. The background event hands the list to the
 * overridable onLoadMore hook, which does nothing here, and reload simply re-executes the request.
 */
package com.fenbevia.foodDetect.adapter.recycle;

import android.support.v7.widget.RecyclerView;

import com.fenbevia.foodDetect.net.CountingListRequest;
import com.fenbevia.foodDetect.net.ObservableRequest;

import java.util.List;

public abstract class BaseLocalAdapter<T, P extends CountingListRequest<T>, H extends RecyclerView.ViewHolder>
        extends BaseRecycleAdapter<T, H> implements ObservableRequest.LoadListener  {

    private P dataSource;

    public BaseLocalAdapter(P dataSource){
        this(dataSource,null);
    }

    public BaseLocalAdapter(P dataSource, List<T> items){
        super(items);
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
        // Goes through replaceItems, so count listeners fire once per load.
        setItems((List<T>) o);
    }

    public void reload(){
        dataSource.executeAsync();
    }

    public P getDataSource() {
        return dataSource;
    }
}
