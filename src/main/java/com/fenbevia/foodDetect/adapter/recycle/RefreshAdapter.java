/*
 * Binds a list adapter to a JSON array request. The constructor registers the adapter as data
 * listener, request callback and failure listener, so a finished request ends in onRefreshDone and
 * failures are ignored. appendData either replaces or extends the item list and notifies the
 * matching ranges. Refreshes call executeAsync on the data source, either at once or after a delay
 * posted on the RecyclerView.
 */
package com.fenbevia.foodDetect.adapter.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenbevia.foodDetect.net.DataListener;
import com.fenbevia.foodDetect.net.JsonArrayRequest;
import com.fenbevia.foodDetect.net.NetworkRequest;
import com.fenbevia.foodDetect.net.TextListener;

import java.util.List;

public abstract class RefreshAdapter<T, P extends JsonArrayRequest<T>, H extends BaseHolder>
        extends EmptyRecyclerAdapter<T, H>
        implements TextListener, DataListener<List<T>>, NetworkRequest.RequestCallback {

    private RecyclerView recyclerView;
    private P dataSource;

    public RefreshAdapter(RecyclerView recyclerView, P dataSource, List<T> data, View emptyView) {
        super(recyclerView.getContext(), emptyView, data);
        this.recyclerView = recyclerView;
        this.dataSource = dataSource;
        dataSource.addListener(this);
        dataSource.addRequestCallback(this);
        dataSource.addFailureListener(this);
    }

    @Override
    public void onFinish() {
        onRefreshDone();
    }

    @Override
    public void onFailure(String failText, int showHint) {
        // ignored
    }

    public void appendData(List<T> data, boolean reset) {
        List<T> items = getItems();
        final int oldDataSize = items.size();
        if (reset && oldDataSize > 0) {
            items.clear();
            notifyDataSetChanged();
        }
        items.addAll(data);
        // Positions are offset by one: appending 5 items to 10 notifies 5 inserts from position
        // 11, while a reset notifies them from position 1.
        notifyItemRangeInserted(!reset ? 1 + oldDataSize : 1, data.size());
        notifyCountListeners();
    }

    public P getDataSource() {
        return dataSource;
    }

    public void onLoadMore() {
        refreshDelayed(200);
    }

    protected void refreshData() {
        stopRefresh();
    }

    protected void onRefreshDone() {
    }

    public void stopRefresh() {
        dataSource.executeAsync();
    }

    public void refreshDelayed(long delay) {
        // Negative delays are clamped to 0, so the refresh is posted without waiting.
        if (delay < 0) {
            delay = 0;
        }
        final long delayTime = delay;
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        }, delayTime);
    }
}
