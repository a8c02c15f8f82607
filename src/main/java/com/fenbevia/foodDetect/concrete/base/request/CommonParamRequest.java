package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.annotation.ApiRequest;
import com.fenbevia.foodDetect.bean.BaseBehaviour;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.SignedRequest;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the common behaviour fields from BaseBehaviour together with deviceToken, as a signed request.
 */
@ApiRequest
public class CommonParamRequest extends SignedRequest {

	public static final int REQUEST_TYPE = 144;
	private String deviceToken;

	/**
	 * Constructor with no listeners, used when the result is not needed.
	 */
	public CommonParamRequest(String deviceToken) {
		this(deviceToken, null, null, null);
	}

	public CommonParamRequest(String deviceToken, ProgressUpdateListener plProxy, StateListener slProxy, ValueListener<? super Void> vlProxy) {
		super(REQUEST_TYPE, plProxy, slProxy, vlProxy);
		this.deviceToken = deviceToken;
	}

	@NonNull
	@Override
	protected String buildRequestBody() throws JSONException {
		BaseBehaviour base = new BaseBehaviour();
		JSONObject body = base.toJsonObj();
		// deviceToken is added after the base fields, so it replaces any "dt" key already set by
		// BaseBehaviour.
		body.put("dt", deviceToken);

		return body.toString();
	}

	@Override
	protected String getEndpointPath() {
		return "/init/com-param";
	}

	@Override
	protected Void parseJson(JSONObject json) throws JSONException {
		return null;
	}
}
