/*
 * Cacheable GET of v2 "/food" for a single detected food, parsed into FoodInfo. The device uuid,
 * isDetail=false and the detect id go into the query. Both ids are exposed through getters so code
 * holding the request can match results. FoodDetailBeanRequest builds on this class from a
 * DeviceEntry.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.annotation.ApiRequest;
import com.fenbevia.foodDetect.annotation.DataQuery;
import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.concrete.base.bean.FoodInfo;
import com.fenbevia.foodDetect.net.CacheableGetRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@DataQuery
@ApiRequest
public class FoodDetailRequest extends CacheableGetRequest {

	public static final int REQUEST_TYPE = 56;
	private String detectId;
	private String uuid;

	public FoodDetailRequest(String detectId, String uuid, ProgressUpdateListener plProxy, StateListener slProxy, ValueListener<? super FoodInfo> vlProxy) {
		super(REQUEST_TYPE, plProxy, slProxy, vlProxy);
		this.detectId = detectId;
		this.uuid = uuid;
	}

	@Override
	protected String getEndpointPath() {
		return "/food";
	}

	@Override
	protected String getApiVersion() {
		return "v2";
	}

	@Override
	@NonNull
	protected List<NameValueParams> getQueryParams() {
		List<NameValueParams> nvps = super.getQueryParams();
		nvps.add(new NameValueParams("uuid", uuid));
		// Sends the literal "false", where FoodDetailListRequest sends "true".
		nvps.add(new NameValueParams("isDetail", String.valueOf(false)));
		// detectId is already a String here; String.valueOf turns a null id into the text "null"
		// rather than throwing.
		nvps.add(new NameValueParams("detectId", String.valueOf(detectId)));
		return nvps;
	}

	@Override
	protected FoodInfo parseJson(JSONObject json) throws JSONException {
		return new FoodInfo(json);
	}

	public String getUuid() {
		return uuid;
	}

	public String getDetectId() {
		return detectId;
	}
}
