/*
 * List adapter bound to a JsonArrayRequest and an AbsListView. It registers as data and text
 * listener, becomes the view's adapter, and replaces all items with each loaded result. Failures
 * are shown as toasts, except status 304. refreshDelayed posts requestRefresh to the list view's
 * message queue, so the load starts on the UI thread after the delay.
 */
package com.fenbevia.foodDetect.adapter.listview;

import android.widget.AbsListView;

import com.fenbevia.foodDetect.net.DataListener;
import com.fenbevia.foodDetect.net.JsonArrayRequest;
import com.fenbevia.foodDetect.net.TextListener;

import java.util.List;

public abstract class PresenterListAdapter2<T, P extends JsonArrayRequest<T>, H>
        extends BaseListAdapter2<T, H> implements TextListener, DataListener {
    private P presenter;
    private AbsListView listView;

    @Override
    public void onDataLoaded(Object result) {
        // The result must be a List; its elements are assumed to be T without a check.
        setItems((List<T>) result);
    }

    public PresenterListAdapter2(P presenter, AbsListView listView) {
        super(listView.getContext());
        presenter.addListener((DataListener) this);
        presenter.addListener((TextListener) this);
        this.presenter = presenter;
        listView.setAdapter(this);
        this.listView = listView;
    }

    public void setItems(List<T> items) {
        List<T> list = getItems();
        list.clear();
        // A null items throws after the list has already been cleared.
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onFailure(String text, int status) {
        switch (status) {
            case 304: // not modified
                // do nothing
                break;
            default:
                showToast(text);
                break;
        }
    }

    public P getPresenter() {
        return presenter;
    }

    /**
     * 用handler的形式异步加载
     */
    public void refreshDelayed(long delayMillis) {
        // Negative delays are clamped to 0, so refreshDelayed(-500) posts to run on the next pass
        // of the queue.
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        listView.postDelayed(new Runnable() {
            public void run() {
                requestRefresh();
            }
        }, delayMillis);
    }

    /**
     * 发出加载请求
     */
    public void requestRefresh() {
        presenter.load();
    }

    public AbsListView getListView() {
        return listView;
    }

}
