/*
 * Fetches weekly summary messages from "/msg/weekly-summary" through the PagedRequest base. Each
 * item object is turned into a TimedMessage by parseBean. The item array is found under the
 * response's "content" key rather than in the raw text.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import com.fenbevia.foodDetect.annotation.Keep;
import com.fenbevia.foodDetect.annotation.KeepClassMembers;
import com.fenbevia.foodDetect.concrete.base.bean.TimedMessage;
import com.fenbevia.foodDetect.net.PagedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@KeepClassMembers
@Keep
public class WeeklySummaryRequest extends PagedRequest {
	
	@Override
	protected Object parseItemObject(JSONObject jsonObject) throws JSONException {
		return parseBean(jsonObject);
	}
	
	protected TimedMessage parseBean(JSONObject jsonObject) throws JSONException {
		return new TimedMessage(jsonObject);
	}
	
	@Override
	protected String getEndpointPath() {
		return "/msg/weekly-summary";
	}
	
	@Override
	protected JSONArray toJsonArray(String string) throws JSONException {
		// Text that is not a JSON object throws JSONException. A missing or non-array "content"
		// yields an empty array, so the request ends with no items instead of failing.
		JSONObject jsonObject = new JSONObject(string);
		JSONArray ret = jsonObject.optJSONArray("content");
		return ret == null ? new JSONArray() : ret;
	}

}
