/*
 * Binds a JSON array request to the empty-page adapter. The adapter subscribes to the request's
 * data and failure events, and each received list replaces the shown items. Refreshes go through
 * postDelayedSafely, so they run on a view's message queue when one exists and inline otherwise.
 * While items are replaced, the recycler's animator is switched off and then restored a second
 * later.
 */
package com.fenbevia.foodDetect.adapter.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenbevia.foodDetect.net.DataListener;
import com.fenbevia.foodDetect.net.JsonArrayRequest;
import com.fenbevia.foodDetect.net.TextListener;

import java.util.List;

public abstract class BaseListAdapter<T,P extends JsonArrayRequest<T>,H extends BaseHolder> extends EmptyRecyclerAdapter<T,H>
        implements TextListener,DataListener{
    private P dataSource;
    private Context context;

    /**
     * One shared task, so every refresh, delayed or not, just re-executes the same request.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            dataSource.executeAsync();
        }
    };

    public BaseListAdapter(Context context, P dataSource) {
        this(context,dataSource,null);
    }

    public BaseListAdapter(Context context, P dataSource, View headerView) {
        super(context, headerView, null);
        this.context = context;
        dataSource.addListener(this);
        dataSource.addFailureListener(this);
        this.dataSource = dataSource;
    }

    @Override
    public void onDataReceived(Object o) {
        setItemsAnimated((List<T>) o);
    }

    public void setItemsAnimated(List<T> items){
        RecyclerView rv = getRecyclerView();
        // The animator is saved before removal so the delayed task can put back exactly this
        // instance.
        final RecyclerView.ItemAnimator savedAnimator = rv == null ? null : rv.getItemAnimator();
        if(rv != null) {
            rv.setItemAnimator(null);
        }

        replaceItems(items);

        if(rv != null) {
            postDelayedSafely(new Runnable() {
                @Override
                public void run() {
                    // Read again at run time because the adapter may be detached within the
                    // second, which sets the stored view to null.
                    if(getRecyclerView() != null) {
                        getRecyclerView().setItemAnimator(savedAnimator);
                    }
                }
            }, 1000L);
        }
    }

    @Override
    public void onFailure(String msg, int code) {
        // A code of 304 is dropped silently; any other failure shows msg as a toast.
        if (code != 304) {
            showToast(msg);
        }
    }

    public P getDataSource() {
        return dataSource;
    }

    public void refresh() {
        postRefresh(0);
    }

    public void postRefresh(long delay) {
        postDelayedSafely(refreshTask,delay);
    }

    public Context getContext() {
        return context;
    }
}
