package com.fenbevia.foodDetect.net;

/**
 * data listener, with the request id
 *
 * @param <T> request data type
 */
public interface ValueListener<T> {

    /**
     * @param value   data
     * @param code    request id
     * @param request the request
     */
    void onValue(T value, int code, ObservableResult request);
}
