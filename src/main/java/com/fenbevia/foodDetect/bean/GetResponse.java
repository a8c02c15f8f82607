/*
 * Response to a GET request that carries an ETag value alongside the inherited URL, body and
 * status code.
 */
package com.fenbevia.foodDetect.bean;

/**
 * get 接口返回实体类
 */

public class GetResponse extends HttpResponse {
    private String eTag;

    public GetResponse(String url, String responseStr, int responseCode, String eTag) {
        super(url, responseStr, responseCode);
        this.eTag = eTag;
    }

    public String getETag() {
        return eTag;
    }
}
