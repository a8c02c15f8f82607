/*
 * Callbacks reporting a request's start, result and failure by request id.
 */
package com.fenbevia.baseframe.network.base;

public interface BaseRequestView {

    void onReqBegin(int reqId, String msg);

    void onReqSuccess(int reqId, Object object);

    void onReqFailure(int reqId, String msg);

}
