package com.fenbevia.foodDetect.net;

/**
 * request status
 */
public interface StateListener {

    /**
     * on request started
     *
     * @param id request id
     */
    void onStateStart(int id);

    /**
     * on request end
     *
     * @param id      request id
     * @param request the request
     */
    void onStateComplete(int id, ObservableResult request);
}
