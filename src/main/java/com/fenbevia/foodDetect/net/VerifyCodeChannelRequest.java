/*
 * Sends the same /reg/vcode request as VerifyCodeRequest, with an extra query parameter ch set to
 * 1 after the mobile number.
 */
package com.fenbevia.foodDetect.net;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.bean.NameValueParams;

import java.util.List;

public class VerifyCodeChannelRequest extends VerifyCodeRequest {

    public VerifyCodeChannelRequest(String mobile, ProgressUpdateListener updateListener, StateListener stateListener, ValueListener<? super Void> valueListener) {
        super(mobile, updateListener, stateListener, valueListener);
    }

    @Override
    protected
    @NonNull
    List<NameValueParams> getQueryParams() {
        // The parent's list already holds mobile, so the query order is mobile, then ch.
        List<NameValueParams> params = super.getQueryParams();
        params.add(new NameValueParams("ch", String.valueOf(1)));
        return params;
    }
}
