/*
 * Describes one sub-request in a batched call: URL, method, version and optional JSON parameters,
 * plus an id derived from them.
 */
package com.fenbevia.foodDetect.bean;

import org.json.JSONObject;

/**
 * 打包请求内子请求参数
 */

public class SubRequestParam {
    private String url;
    private String method;
    private String version;
    private JSONObject params;
    private int requestId;

    public SubRequestParam(String url, String method, String version) {
        this(url, method, version, null);
    }

    public SubRequestParam(String url, String method, String version, JSONObject params) {
        this.url = url;
        this.method = method;
        this.version = version;
        this.params = params;
        // The id is the hash of the URL with the params' JSON text appended, or of the URL alone
        // when params is null, so the same URL and params always give the same id.
        requestId = (url + (params == null ? "" : params.toString())).hashCode();
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String getVersion() {
        return version;
    }

    public JSONObject getParams() {
        return params;
    }

    public int getRequestId() {
        return requestId;
    }
}
