/*
 * Sends the request body with HTTP PUT instead of SignedRequest's POST, building the body again on
 * every fetch rather than reusing the stored one. A JSONException is rethrown as a
 * RuntimeException without the original exception attached.
 */
package com.fenbevia.foodDetect.net;

import com.fenbevia.foodDetect.bean.HttpResponse;
import com.fenbevia.foodDetect.util.http.HttpUtil;

import org.json.JSONException;

public abstract class PlainRequest<T> extends SignedRequest<T> {

    public PlainRequest(int type, ProgressUpdateListener progressUpdateListener, StateListener stateListener, ValueListener<? super T> valueListener) {
        super(type, progressUpdateListener, stateListener, valueListener);
    }

    @Override
    protected HttpResponse fetch() {
        try {
            return HttpUtil.put(getPath(), getHeaders(), buildRequestBody());
        } catch (JSONException e) {
            throw new RuntimeException("解析错误");
        }
    }


}
