/*
 * Uploads how much of a recorded food was eaten to the v2 endpoint "/cal/{recordId}". The
 * constructor stores the record id and a ProgressRange, and the body is built later from that
 * range's fields. The response carries nothing to parse, so listeners receive a null body.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.annotation.Keep;
import com.fenbevia.foodDetect.concrete.base.bean.ProgressRange;
import com.fenbevia.foodDetect.net.PlainRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class IntakeUploadRequest extends PlainRequest {
	
	public static final int requestType = 95;

	public IntakeUploadRequest(String recordId, ProgressRange intake, ProgressUpdateListener progressUpdateListener,
			StateListener stateListener, ValueListener<? super Void> listener) {
		super(requestType, progressUpdateListener, stateListener, listener);
		this.recordId = recordId;
		this.intake = intake;
	}

	@Override
	protected Object parseJson(JSONObject response) throws JSONException {
		return parseResponse(response);
	}
	
	protected Void parseResponse(JSONObject response) throws JSONException {
		return null;
	}
	
	@Override
	@NonNull
	protected String buildRequestBody() throws JSONException {
		// ProgressRange fields are reused under different meanings: max becomes "percentage",
		// offset becomes "ateCalories" and progress becomes "ateWeight".
		JSONObject requestBody = new JSONObject();
		requestBody.put("percentage", intake.getMax());
		requestBody.put("ateCalories", intake.getOffset());
		requestBody.put("ateWeight", intake.getProgress());
		// The measurement-unit fields are sent only when min is positive. With min 0 only the
		// three keys above are sent; with min 3 the body also holds "msUnitId": 3 and "quantity"
		// taken from step.
		if (intake.getMin() > 0) {
			requestBody.put("msUnitId", intake.getMin());
			requestBody.put("quantity", intake.getStep());
		}
		return requestBody.toString();
	}
	
	@Override
	protected String getApiVersion() {
		return "v2";
	}

	@Override
	protected String getEndpointPath() {
		// The record id is placed directly into the path, so a record id of "abc" gives
		// "/cal/abc".
		return String.format(Locale.CHINA, "/cal/%s", recordId);
	}
	
	private String recordId;
	private ProgressRange intake;

}
