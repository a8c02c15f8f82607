/*
 * Generic, immutable network reply that holds a numeric response code, a text message and a typed
 * result of type T, none of which is validated.
 */
package com.fenbevia.foodDetect.bean;

/**
 * 网络请求回复实体类
 */

public class Response<T> {
    private int responseCode;
    private String responseInfo;
    private T result;

    public Response(int responseCode, String responseInfo, T result) {
        this.responseCode = responseCode;
        this.responseInfo = responseInfo;
        this.result = result;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseInfo() {
        return responseInfo;
    }

    public T getResult() {
        return result;
    }
}
