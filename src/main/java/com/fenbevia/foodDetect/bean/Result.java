/*
 * Generic, immutable result that records the request URL, a typed body, an event code and an event
 * message.
 */
package com.fenbevia.foodDetect.bean;

import android.support.annotation.Nullable;

public class Result<T> {
    private String requestUrl;
    private T body;
    private int evenCode;
    private String eventMsg;

    public Result(String requestUrl, T body, int evenCode, String eventMsg) {
        this.requestUrl = requestUrl;
        this.body = body;
        this.evenCode = evenCode;
        this.eventMsg = eventMsg;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    @Nullable
    public T getBody() {
        return body;
    }

    public int getEvenCode() {
        return evenCode;
    }

    public String getEventMsg() {
        return eventMsg;
    }
}
