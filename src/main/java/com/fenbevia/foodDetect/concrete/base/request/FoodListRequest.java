/*
 * Fetches one day's food entries from v2 "/cal" and turns them into a list of FoodType.
 * toJsonArray extracts the "data" array from the reply object, and parseItemObject converts each
 * element. Besides the date, the query carries the uid of the current AppManager user.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.annotation.ApiRequest;
import com.fenbevia.foodDetect.annotation.DataQuery;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.concrete.base.bean.FoodType;
import com.fenbevia.foodDetect.net.JsonArrayRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.util.DateUtils;

import java.util.List;

import org.threeten.bp.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DataQuery
@ApiRequest
public class FoodListRequest extends JsonArrayRequest {

	public static final int REQUEST_TYPE = 21;
	private LocalDate date;

	public FoodListRequest(LocalDate date) {
		// The constructors chain down to the full form, filling each missing listener with null.
		this(date, null);
	}

	public FoodListRequest(LocalDate date, ValueListener<? super List<FoodType>> vlProxy) {
		this(date, null, null, vlProxy);
	}

	public FoodListRequest(LocalDate date, ProgressUpdateListener plProxy, StateListener slProxy, ValueListener<? super List<FoodType>> vlProxy) {
		super(REQUEST_TYPE, plProxy, slProxy, vlProxy);
		this.date = date;
	}

	public LocalDate getDate() {
		return date;
	}

	@Override
	protected JSONArray toJsonArray(String content) throws JSONException {
		JSONObject body = new JSONObject(content);
		JSONArray arr = body.optJSONArray("data");
		return arr == null ? new JSONArray(): arr;
	}

	@Override
	protected String getEndpointPath() {
		return "/cal";
	}

	@Override
	protected String getApiVersion() {
		return "v2";
	}

	@Override
	@NonNull
	protected List<NameValueParams> getQueryParams() {
		List<NameValueParams> nvps = super.getQueryParams();
		nvps.add(new NameValueParams("date", DateUtils.formatDate(date)));
		// The uid is read each time the parameters are built, not at construction, so it reflects
		// whichever user is current then.
		nvps.add(new NameValueParams("userUuid", AppManager.getInstance().getUid()));
		return nvps;
	}

	@Override
	protected FoodType parseItemObject(JSONObject json) throws JSONException {
		return new FoodType(json);
	}
}
