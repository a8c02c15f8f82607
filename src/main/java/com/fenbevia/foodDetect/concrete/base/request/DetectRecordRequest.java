/*
 * Fetches detection records from the v2 "/detect/record" endpoint through the PagedRequest base,
 * which calls parseItemObject for item JSON objects. That method hands each object to parseBean,
 * so a subclass can override parseBean to build a different bean than DetectResult2.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import com.fenbevia.foodDetect.annotation.Keep;
import com.fenbevia.foodDetect.annotation.KeepClassMembers;
import com.fenbevia.foodDetect.concrete.base.bean.DetectResult2;
import com.fenbevia.foodDetect.net.PagedRequest;

import org.json.JSONException;
import org.json.JSONObject;

@KeepClassMembers
@Keep
public class DetectRecordRequest extends PagedRequest{
	
	@Override
	protected Object parseItemObject(JSONObject jsonObject) throws JSONException {
		return parseBean(jsonObject);
	}
	
	protected DetectResult2 parseBean(JSONObject jsonObject) throws JSONException {
		return new DetectResult2(jsonObject);
	}
	
	@Override
	protected String getApiVersion() {
		return "v2";
	}
	
	@Override
	protected String getEndpointPath() {
		return "/detect/record";
	}
}
