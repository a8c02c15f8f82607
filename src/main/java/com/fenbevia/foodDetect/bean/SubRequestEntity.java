/*
 * One sub-response inside a batched request reply, read from JSON into a request id, body, HTTP
 * status and ETag.
 */
package com.fenbevia.foodDetect.bean;

import android.support.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打包请求内子请求
 */

public class SubRequestEntity {
    private String requestId;
    private String ETag;
    private String data;
    private int httpStatus;

    public SubRequestEntity(JSONObject obj) throws JSONException {
        requestId = obj.optString("requestId", "");
        // The body comes from the "entity" key; absent string keys give empty strings, and an
        // absent httpStatus gives -1.
        data = obj.optString("entity", "");
        httpStatus = obj.optInt("httpStatus", -1);
        ETag = obj.optString("eTag", "");
    }

    public String getRequestId() {
        return requestId;
    }

    @Nullable
    public String getData() {
        return data;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public String getETag() {
        return ETag;
    }
}
