/*
 * Request that passes each load stage on to a list of stage listeners and tags every callback with
 * the id given at construction. Start, background data and final result arrive through the
 * LoadListener methods. Each of them loops over stageListeners in the order the listeners were
 * added.
 */
package com.fenbevia.foodDetect.net;

import java.util.LinkedList;
import java.util.List;

/**
 * 功能:
 * 回调一些网络请求的请求状态
 */
public abstract class CountingRequest<T> extends ObservableRequest<T> implements ObservableRequest.LoadListener<T> {
    private int id;
    /**
     * Null entries are never stored because addListener filters them out; a listener added twice
     * is called twice.
     */
    private List<Listener<? super T>> stageListeners = new LinkedList<>();

    /**
     * Registers itself as its own load listener, then relays each stage to stageListeners tagged with
     * id.
     */
    public CountingRequest(int id, Listener<? super T> listener) {
        this.id = id;
        addListener(this);
        addListener(listener);
    }

    @Override
    public void onLoadStart() {
        for (Listener<? super T> listener : stageListeners) {
            listener.onStarted(id, this);
        }
    }

    @Override
    public void onBackground(T response) {
        for (Listener<? super T> listener : stageListeners) {
            listener.onDataReceived(id, response, this);
        }
    }

    @Override
    public void onLoaded(T response) {
        for (Listener<? super T> listener : stageListeners) {
            listener.onResultReceived(response, id, this);
        }
    }

    public void addListener(Listener<? super T> listener) {
        if (listener != null) {
            stageListeners.add(listener);
        }
    }

    /**
     * Removes only the first matching entry, as List.remove does.
     */
    public void removeListener(Listener<? super T> listener) {
        if (listener != null) {
            stageListeners.remove(listener);
        }
    }

    public int getId() {
        return id;
    }

    /**
     * 状态回调
     */
    public interface Listener<T> {
        void onStarted(int id, CountingRequest request);

        void onDataReceived(int id, T response, CountingRequest request);

        /**
         * Unlike onDataReceived, this callback takes the id after the response.
         */
        void onResultReceived(T response, int id, CountingRequest request);
    }

}
