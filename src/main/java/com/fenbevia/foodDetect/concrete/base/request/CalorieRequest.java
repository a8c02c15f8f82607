/*
 * Queries the v3 "/cal" endpoint for one day's nutrition totals and parses the reply object into
 * DailyNutrition. It builds on the cacheable GET base, and the date, formatted by DateUtils, is
 * the only query parameter it adds.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.annotation.ApiRequest;
import com.fenbevia.foodDetect.annotation.DataQuery;
import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.concrete.base.bean.DailyNutrition;
import com.fenbevia.foodDetect.net.CacheableGetRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.util.DateUtils;

import java.util.List;

import org.threeten.bp.LocalDate;
import org.json.JSONException;
import org.json.JSONObject;

@DataQuery
@ApiRequest
public class CalorieRequest extends CacheableGetRequest {
	public static final int REQUEST_TYPE = 10021;
	private LocalDate date;

	public CalorieRequest(LocalDate date, ValueListener<? super DailyNutrition> vlProxy) {
		// Convenience form with no progress or state listener; it passes null for both and keeps
		// only the value listener.
		this(date, null, null, vlProxy);
	}

	public CalorieRequest(LocalDate date, ProgressUpdateListener plProxy, StateListener slProxy, ValueListener<? super DailyNutrition> vlProxy) {
		super(REQUEST_TYPE, plProxy, slProxy, vlProxy);
		this.date = date;
	}

	@Override
	protected String getEndpointPath() {
		return "/cal";
	}

	@Override
	protected String getApiVersion() {
		return "v3";
	}

	@NonNull
	@Override
	protected List<NameValueParams> getQueryParams() {
		// Appends to the list from the base so the base parameters stay first; the base must
		// therefore return a mutable list.
		List<NameValueParams> nvps = super.getQueryParams();
		nvps.add(new NameValueParams("date", DateUtils.formatDate(date)));
		return nvps;
	}

	@Override
	protected DailyNutrition parseJson(JSONObject json) throws JSONException {
		return new DailyNutrition(json);
	}

	/**
	 * Returns the requested day, so code holding the request can match a result to its date.
	 */
	public LocalDate getDate() {
		return date;
	}
}
