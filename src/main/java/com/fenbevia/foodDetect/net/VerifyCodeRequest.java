/*
 * Sends a GET to /reg/vcode with the mobile number as a query parameter, under request type
 * TYPE_VERIFY. The reply carries no value: parseJson returns what parseResult gives, which is null
 * unless a subclass overrides it.
 */
package com.fenbevia.foodDetect.net;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.bean.NameValueParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeRequest extends CacheableGetRequest {
    public static final int TYPE_VERIFY = 1;

    @Override
    protected Object parseJson(JSONObject j) throws JSONException {
        return parseResult(j);
    }

    private String mobile;

    public VerifyCodeRequest(String mobile, ProgressUpdateListener updateListener, StateListener stateListener, ValueListener<? super Void> valueListener) {
        super(TYPE_VERIFY, updateListener, stateListener, valueListener);
        this.mobile = mobile;
    }

    protected Void parseResult(JSONObject j) throws JSONException {
        return null;
    }

    @Override
    protected String getEndpointPath() {
        return "/reg/vcode";
    }

    @Override
    protected
    @NonNull
    List<NameValueParams> getQueryParams() {
        // super returns a new LinkedList on each call, so adding here never changes a shared list;
        // a null mobile is added as it is.
        List<NameValueParams> params = super.getQueryParams();
        params.add(new NameValueParams("mobile", mobile));
        return params;
    }

    public String getMobile() {
        return mobile;
    }
}
