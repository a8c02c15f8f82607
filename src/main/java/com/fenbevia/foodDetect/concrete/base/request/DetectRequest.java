/*
 * GETs the v2 detection record at "/detect/{detectId}"; parseJson returns null, so listeners get
 * no parsed value from the reply.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import com.fenbevia.foodDetect.annotation.ApiRequest;
import com.fenbevia.foodDetect.net.PlainGetRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@ApiRequest
public class DetectRequest extends PlainGetRequest {

	public static final int REQUEST_TYPE = 77;
	private String detectId;

	public DetectRequest(String detectId, ProgressUpdateListener plProxy, StateListener slProxy, ValueListener<? super Void> vlProxy) {
		super(REQUEST_TYPE, plProxy, slProxy, vlProxy);
		this.detectId = detectId;
	}

	@Override
	protected String getApiVersion() {
		return "v2";
	}

	@Override
	protected String getEndpointPath() {
		// The id becomes a path segment as is; a null detectId gives "/detect/null". The fixed
		// locale keeps the output independent of the device locale.
		return String.format(Locale.CHINA, "/detect/%s", detectId);
	}

	@Override
	protected Void parseJson(JSONObject json) throws JSONException {
		return null;
	}
}
