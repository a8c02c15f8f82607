/*
 * GETs "/food" asking for detailed output and parses each element of the reply array into a
 * NutrientAmount. It sends the numeric detect id, the uuid, isDetail=true and from=1 as query
 * parameters. Unlike FoodDetailRequest, it sets no API version of its own.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.annotation.ApiRequest;
import com.fenbevia.foodDetect.annotation.DataQuery;
import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.concrete.base.bean.NutrientAmount;
import com.fenbevia.foodDetect.net.JsonArrayRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
@DataQuery
@ApiRequest
public class FoodDetailListRequest extends JsonArrayRequest {

	public static final int REQUEST_TYPE = 58;
	/**
	 * Sent as the "from" query value on every request of this class.
	 */
	public static final int DEFAULT_TYPE = 1;
	private int detectId;
	private String uuid;

	public FoodDetailListRequest(int detectId, String uuid, ProgressUpdateListener plProxy, ValueListener<? super List<NutrientAmount>> vlProxy) {
		// Variant without a state listener; it passes null for that listener.
		this(detectId, uuid, plProxy, null, vlProxy);
	}

	public FoodDetailListRequest(int detectId, String uuid, ProgressUpdateListener plProxy, StateListener slProxy, ValueListener<? super List<NutrientAmount>> vlProxy) {
		super(REQUEST_TYPE, plProxy, slProxy, vlProxy);
		this.detectId = detectId;
		this.uuid = uuid;
	}

	@Override
	protected NutrientAmount parseItemObject(JSONObject json) throws JSONException {
		return new NutrientAmount(json);
	}

	@Override
	@NonNull
	protected List<NameValueParams> getQueryParams() {
		// Parameters are appended after the base ones. For example, with detectId 42 and uuid "u1"
		// the tail reads detectId=42, uuid=u1, isDetail=true, from=1.
		List<NameValueParams> nvps = super.getQueryParams();
		nvps.add(new NameValueParams("detectId", String.valueOf(detectId)));
		nvps.add(new NameValueParams("uuid", uuid));
		nvps.add(new NameValueParams("isDetail", String.valueOf(true)));
		nvps.add(new NameValueParams("from", String.valueOf(DEFAULT_TYPE)));
		return nvps;
	}

	@Override
	protected String getEndpointPath() {
		return "/food";
	}
}
