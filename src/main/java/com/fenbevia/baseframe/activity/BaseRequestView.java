/*
 * Callbacks for each stage of a request, keyed by a request identifier string.
 */
package com.fenbevia.baseframe.activity;

public interface BaseRequestView {

    void onBeginReq(String id);

    void onFailure(String id);

    void onSuccess(String id);
}
