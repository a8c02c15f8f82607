/*
 * Uploads the image at a file path to v2 "/detect/img/detect" through the file-path base class and
 * parses the reply object into DetectResult.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import com.fenbevia.foodDetect.annotation.ApiRequest;
import com.fenbevia.foodDetect.concrete.base.bean.DetectResult;
import com.fenbevia.foodDetect.net.FilePathRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;

import org.json.JSONException;
import org.json.JSONObject;

@ApiRequest
public class ImageDetectRequest extends FilePathRequest {

	/**
	 * Both constructors take a raw ValueListener, so the listener's value type is not checked at
	 * compile time, while parseJson produces a DetectResult.
	 */
	public ImageDetectRequest(String filePath, ValueListener vlProxy) {
		super(filePath, vlProxy);
	}

	public ImageDetectRequest(String filePath, ProgressUpdateListener plProxy, StateListener slProxy, ValueListener vlProxy) {
		super(filePath, plProxy, slProxy, vlProxy);
	}

	@Override
	protected String getApiVersion() {
		return "v2";
	}

	@Override
	protected String getEndpointPath() {
		return "/detect/img/detect";
	}

	@Override
	protected DetectResult parseJson(JSONObject json) throws JSONException {
		return new DetectResult(json);
	}
}
