/*
 * Posts a mobile number and its verification code as a JSON body to "/user/account/mobile";
 * parseJson returns null for the Void result type, so the reply yields no parsed value.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.annotation.ApiRequest;
import com.fenbevia.foodDetect.net.PlainRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;

import org.json.JSONException;
import org.json.JSONObject;

@ApiRequest
public class BindMobileRequest extends PlainRequest {

	public static final int REQUEST_TYPE = 19;
	private String code;
	private String mobile;

	public BindMobileRequest(String code, String mobile, ProgressUpdateListener plProxy, StateListener slProxy, ValueListener<? super Void> vlProxy) {
		super(REQUEST_TYPE, plProxy, slProxy, vlProxy);
		this.code = code;
		this.mobile = mobile;
	}

	@Override
	protected String getEndpointPath() {
		return "/user/account/mobile";
	}

	@NonNull
	@Override
	protected String buildRequestBody() throws JSONException {

		// Both fields are put as given; with org.json, putting a null value removes the key, so a
		// null mobile or code is simply absent from the body.
		JSONObject reqJo = new JSONObject();
		reqJo.put("mobile", mobile);
		reqJo.put("code", code);
		return reqJo.toString();
	}

	@Override
	protected Void parseJson(JSONObject json) throws JSONException {
		return null;
	}

	/**
	 * Exposes the number that was sent, so code holding the request can read it after the reply.
	 */
	public String getMobile() {
		return mobile;
	}
}
