/*
 * JSON object request that relays its own events to three listener lists, and each call carries
 * the request id chosen at construction. Failures go to the progress listeners, parsed data to the
 * value listeners, and start and finish to the state listeners. The object passes itself to the
 * inherited listener and callback hooks, so the base request drives these methods and this class
 * only fans them out.
 */
package com.fenbevia.foodDetect.net;

import java.util.LinkedList;
import java.util.List;

/**
 * 功能: 对网络请求的回调整理
 * 如:进度
 * 状态
 * 请求数据结果
 */
public abstract class ObservableResult<T> extends JsonObjectRequest<T> implements DataListener<T>, NetworkRequest.RequestCallback {
    //进度监听
    private final List<ProgressUpdateListener> progressListeners;
    //结果监听
    private final List<ValueListener<? super T>> dataListeners;
    //状态监听
    private final List<StateListener> stateListeners;
    //请求id
    private final int requestId;

    /**
     * @param requestId        请求id
     * @param progressListener 进度监听
     * @param stateListener    状态监听
     * @param dataListener     data形式的请求数据监听
     */
    public ObservableResult(int requestId, ProgressUpdateListener progressListener, StateListener stateListener, ValueListener<? super T> dataListener) {
        // The lists must exist before the add calls below, because each add method writes into one
        // of them.
        this.progressListeners = new LinkedList<>();
        this.dataListeners = new LinkedList<>();
        this.stateListeners = new LinkedList<>();
        this.requestId = requestId;
        // Registers this object, as DataListener and RequestCallback, before any caller listener
        // is added.
        addListener(this);
        addRequestCallback(this);
        // The add methods skip null arguments, so any of the three listeners may be omitted.
        addProgressListener(progressListener);
        addStateListener(stateListener);
        addDataListener(dataListener);
    }

    @Override
    public void onFailure(String text, int code) {
        // The base failure handling runs first; each progress listener then gets the failure text
        // and code as its progress update.
        super.onFailure(text, code);
        for (ProgressUpdateListener progressUpdateListener : progressListeners) {
            if (progressUpdateListener != null) progressUpdateListener.onProgressUpdate(text, code, requestId, this);
        }
    }

    @Override
    public void onDataReceived(T data) {
        // Value listeners are called in the order they were added; a listener registered twice
        // gets the value twice.
        for (ValueListener<? super T> listener : dataListeners) listener.onValue(data, requestId, this);
    }

    /**
     * status
     */
    @Override
    public void onStart() {
        for (StateListener listener : stateListeners) listener.onStateStart(requestId);
    }

    @Override
    public void onFinish() {
        for (StateListener listener : stateListeners) listener.onStateComplete(requestId, this);
    }

    /**
     * data形式的http请求的监听
     */
    public void addDataListener(ValueListener<? super T> dataListener) {
        if (dataListener != null) dataListeners.add(dataListener);
    }

    public void removeDataListener(ValueListener<? super T> dataListener) {
        if (dataListener != null) dataListeners.remove(dataListener);
    }

    /**
     * http请求的状态的监听
     */
    public void addStateListener(StateListener stateListener) {
        if (stateListener != null) stateListeners.add(stateListener);
    }

    public void removeStateListener(StateListener stateListener) {
        if (stateListener != null) stateListeners.remove(stateListener);
    }

    /**
     * http请求的进度监听
     */
    public void addProgressListener(ProgressUpdateListener progressListener) {
        if (progressListener != null) progressListeners.add(progressListener);
    }

    public void removeProgressListener(ProgressUpdateListener progressListener) {
        if (progressListener != null) progressListeners.remove(progressListener);
    }

    /**
     * 每个请求的ID
     */
    public int getRequestId() {
        return requestId;
    }

}
