/*
 * Sends a signed logout call to "/user/logout". The response body is ignored, so listeners receive
 * a null Void value when it completes.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import com.fenbevia.foodDetect.annotation.Keep;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.SignedRequest;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class LogoutRequest extends SignedRequest {

	public static final int requestType = 13;

	public LogoutRequest(ProgressUpdateListener progressUpdateListener,
			StateListener stateListener, ValueListener<? super Void> listener) {
		super(requestType, progressUpdateListener, stateListener, listener);
	}

	@Override
	protected Object parseJson(JSONObject response) throws JSONException {
		return parseResponse(response);
	}

	/**
	 * Nothing in the response is read; any success result carries a null body.
	 */
	protected Void parseResponse(JSONObject response) throws JSONException {
		return null;
	}

	@Override
	protected String getEndpointPath() {
		return "/user/logout";
	}

}
