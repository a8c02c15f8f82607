package com.fenbevia.foodDetect.bean;

/**
 * 网络请求返回实体类: the request url, the response body and the HTTP status code.
 */
public class HttpResponse {
    private String url;
    private String data;
    /**
     * There are no setters, so the url, body and status are fixed once built.
     */
    private int responseCode;

    public HttpResponse(String url, String data, int responseCode) {
        this.url = url;
        this.data = data;
        this.responseCode = responseCode;
    }

    public String getUrl() {
        return url;
    }

    public String getData() {
        return data;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
