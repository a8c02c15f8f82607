/*
 * Fetches the food records of one meal on one date from "/cal/meal" and turns each array item into
 * a FoodRecord. The date, meal type and current user's uid travel as query parameters. When a
 * result arrives, onResult first lets the base class handle it. It then adds up the records'
 * calories into totalCalories, which callers read through getTotalCalories together with the date
 * and meal type that identify the request.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.annotation.Keep;
import com.fenbevia.foodDetect.annotation.KeepClassMembers;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.bean.CacheType;
import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.concrete.base.bean.FoodRecord;
import com.fenbevia.foodDetect.concrete.base.bean.MealType;
import com.fenbevia.foodDetect.net.JsonArrayRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@KeepClassMembers
@Keep
public class MealListRequest2 extends JsonArrayRequest {
	
	public static final int requestType = 78;

	public MealListRequest2(org.threeten.bp.LocalDate date, MealType mealType, ValueListener<? super List<FoodRecord>> listener) {
		this(date, mealType, null, null, listener);
	}
	
	public MealListRequest2(org.threeten.bp.LocalDate date, MealType mealType,
							ProgressUpdateListener progressUpdateListener, StateListener stateListener, 
							ValueListener<? super List<FoodRecord>> listener) {
		super(requestType, progressUpdateListener, stateListener, listener);
		this.date = date;
		this.mealType = mealType;
	}
	
	@Override
	protected Object parseItemObject(JSONObject jsonObject) throws JSONException {
		return parseBean(jsonObject);
	}
	
	protected FoodRecord parseBean(JSONObject jsonObject) throws JSONException {
		return new FoodRecord(jsonObject);
	}

	@Override
	@NonNull
	protected List<NameValueParams> getQueryParams() {
		final List<NameValueParams> queryParams = super.getQueryParams();
		// The pattern gives a four-digit year and zero-padded month and day, so month 3 and day 5
		// appear as "03" and "05". Locale.US keeps the digits ASCII.
		queryParams.add(new NameValueParams("date", date.format(org.threeten.bp.format.DateTimeFormatter.ofPattern("uuuu-MM-dd", Locale.US))));
		queryParams.add(new NameValueParams("type", mealType.toString()));
		// The user id is read when the query is built, not at construction.
		queryParams.add(new NameValueParams("userUuid", AppManager.getInstance().getUid()));
		return queryParams;
	}
	
	@Override
	public void onResult(String requestUrl, com.fenbevia.foodDetect.bean.Result result, CacheType fromCache) {
		// The base handling runs before the total is computed.
		super.onResult(requestUrl, result, fromCache);
		// This unchecked cast relies on parseBean producing FoodRecord items.
		List<FoodRecord> foodRecords = (List<FoodRecord>) result.getBody();
		// A null body leaves the previous total unchanged. Otherwise the total is reset first, so
		// repeated results do not pile up. Records of 120.5 and 300 give 420.5.
		if (foodRecords != null) {
			totalCalories = 0d;
			for (FoodRecord foodRecord : foodRecords) {
				totalCalories += foodRecord.getTotalCalories();
			}
		}
	}

	
	@Override
	protected String getEndpointPath() {
		return "/cal/meal";
	}
	
	public org.threeten.bp.LocalDate getDate() {
		return date;
	}
	
	public MealType getMealType() {
		return mealType;
	}
	
	/**
	 * Returns 0 until a non-null result has been handled.
	 */
	public double getTotalCalories() {
		return totalCalories;
	}
	
	private org.threeten.bp.LocalDate date;
	private MealType mealType;
	private double totalCalories;

}
