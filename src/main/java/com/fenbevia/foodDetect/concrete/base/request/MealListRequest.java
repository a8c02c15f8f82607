/*
 * Fetches one day's meals from "/cal/meal/date" and groups them into DailyMeal entries. parseList
 * does not read a top-level array. It reads four arrays named breakfast, lunch, dinner and snack
 * from the reply object and turns each element into a FoodBean. Each non-empty group is paired
 * with its calorie total from the matching "...Cal" field. The date string is built in this class
 * rather than through DateUtils.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.annotation.ApiRequest;
import com.fenbevia.foodDetect.annotation.DataQuery;
import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.concrete.base.bean.DailyMeal;
import com.fenbevia.foodDetect.concrete.base.bean.FoodBean;
import com.fenbevia.foodDetect.net.JsonArrayRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DataQuery
@ApiRequest
public class MealListRequest extends JsonArrayRequest {

	public static final int REQUEST_TYPE = 12031;
	private LocalDate date;

	public MealListRequest(LocalDate date) {
		this(date, null, null, null);
	}

	public MealListRequest(LocalDate date, ProgressUpdateListener plProxy, StateListener slProxy, ValueListener<? super List<DailyMeal>> vlProxy) {
		super(REQUEST_TYPE, plProxy, slProxy, vlProxy);
		this.date = date;
	}

	@Deprecated
	@Override
	protected DailyMeal parseItemObject(JSONObject json) throws JSONException {
		return new DailyMeal(json);
	}

	@Deprecated
	@Override
	protected JSONArray toJsonArray(String content) throws JSONException {
		return super.toJsonArray(content);
	}

	@Override
	protected List<DailyMeal> parseList(String content) throws JSONException {
		// Capacity 4 matches the four groups read below. The result holds zero to four meals,
		// always in breakfast, lunch, dinner, snack order.
		List<DailyMeal> meals = new ArrayList<>(4);
		JSONObject json = new JSONObject(content);
		DailyMeal meal;
		List<FoodBean> items;
		JSONArray foods;
		FoodBean item;
		int size;
		foods = json.optJSONArray("breakfast");
		// A missing or non-array key counts as size 0, and groups of size 0 are skipped, so no
		// DailyMeal is created with an empty food list.
		size = foods == null ? 0: foods.length();
		if (size > 0) {
			items = new ArrayList<>(size);
			for (int i = 0; i < size; i++) {
				// optJSONObject returns null for an element that is not an object, and that null
				// is passed on to the FoodBean constructor as is.
				item = new FoodBean(foods.optJSONObject(i));
				items.add(item);
			}
			// The label is a fixed Chinese name for breakfast. The total falls back to 0 when
			// breakfastCal is missing or cannot be read as an int.
			meal = new DailyMeal("早餐", json.optInt("breakfastCal", 0), items);
			meals.add(meal);
		}

		// Lunch, dinner and snack repeat the breakfast steps, each with its own array key, label
		// and calorie field.
		foods = json.optJSONArray("lunch");
		size = foods == null ? 0: foods.length();
		if (size > 0) {
			items = new ArrayList<>(size);
			for (int i = 0; i < size; i++) {
				item = new FoodBean(foods.optJSONObject(i));
				items.add(item);
			}
			meal = new DailyMeal("午餐", json.optInt("lunchCal", 0), items);
			meals.add(meal);
		}

		foods = json.optJSONArray("dinner");
		size = foods == null ? 0: foods.length();
		if (size > 0) {
			items = new ArrayList<>(size);
			for (int i = 0; i < size; i++) {
				item = new FoodBean(foods.optJSONObject(i));
				items.add(item);
			}
			meal = new DailyMeal("晚餐", json.optInt("dinnerCal", 0), items);
			meals.add(meal);
		}

		foods = json.optJSONArray("snack");
		size = foods == null ? 0: foods.length();
		if (size > 0) {
			items = new ArrayList<>(size);
			for (int i = 0; i < size; i++) {
				item = new FoodBean(foods.optJSONObject(i));
				items.add(item);
			}
			meal = new DailyMeal("加餐", json.optInt("snackCal", 0), items);
			meals.add(meal);
		}
		return meals;
	}

	@Override
	@NonNull
	protected List<NameValueParams> getQueryParams() {
		List<NameValueParams> nvps = super.getQueryParams();
		// The year is padded to four digits and the month and day to two, so month 3 and day 7
		// come out as "03" and "07". The fixed locale keeps ASCII digits whatever the device
		// locale.
		nvps.add(new NameValueParams("date", String.format(Locale.CHINA, "%04d-%02d-%02d", date.getYear(), date.getMonthValue(), date.getDayOfMonth())));
		return nvps;
	}

	@Override
	protected String getEndpointPath() {
		return "/cal/meal/date";
	}
}
