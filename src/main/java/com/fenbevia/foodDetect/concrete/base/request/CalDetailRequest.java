/*
 * GETs the v2 record at "/cal/{recordId}"; parseJson returns null for every reply, so no parsed
 * value is delivered.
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
public class CalDetailRequest extends PlainGetRequest{

	public static final int REQUEST_TYPE = 81;
	private String recordId;

	public CalDetailRequest(String recordId, ProgressUpdateListener plProxy, StateListener slProxy, ValueListener<? super Void> vlProxy) {
		super(REQUEST_TYPE, plProxy, slProxy, vlProxy);
		this.recordId = recordId;
	}

	@Override
	protected String getEndpointPath() {
		// The id goes into the path as is, and %s writes a null recordId as the text "null". The
		// fixed locale keeps formatting independent of the device locale.
		return String.format(Locale.CHINA, "/cal/%s", recordId);
	}

	@Override
	protected Void parseJson(JSONObject json) throws JSONException {
		return null;
	}

	@Override
	protected String getApiVersion() {
		return "v2";
	}
}
