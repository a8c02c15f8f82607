/*
 * Loads a meal's details through FoodDetailRequest, passing an empty string and the meal code to
 * its constructor. It changes where the request goes, what query it sends and how the reply is
 * parsed. The path comes from getUuid(), the inherited query parameters are removed, and the
 * response is parsed into a MealFood.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.annotation.Keep;
import com.fenbevia.foodDetect.annotation.KeepClassMembers;
import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.concrete.base.bean.FoodInfo;
import com.fenbevia.foodDetect.concrete.base.bean.MealFood;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@KeepClassMembers
@Keep
public class MealDetailRequest extends FoodDetailRequest {
	
	public MealDetailRequest(String mealCode, ProgressUpdateListener progressUpdateListener, 
			ValueListener<? super FoodInfo> listener) {
		this(mealCode, progressUpdateListener, null, listener);
	}
	
	public MealDetailRequest(String mealCode, ProgressUpdateListener progressUpdateListener, StateListener stateListener,
			ValueListener<? super FoodInfo> listener) {
		super("", mealCode, progressUpdateListener, stateListener, listener);
	}
	
	@Override
	protected FoodInfo parseJson(JSONObject response) throws JSONException {
		return parseResponse(response);
	}
	
	protected FoodInfo parseResponse(JSONObject response) throws JSONException {
		// A MealFood is returned as a FoodInfo, so listeners see the general type.
		return new MealFood(response);
	}
	
	@Override
	@NonNull
	protected List<NameValueParams> getQueryParams() {
		final List<NameValueParams> queryParams = super.getQueryParams();
		// The list from the parent is emptied before it is returned, so the meal endpoint is
		// called without any of the parent's query parameters.
		queryParams.clear();
		return queryParams;
	}
	
	@Override
	protected String getEndpointPath() {
		return String.format(Locale.CHINA, "/cal/meal/%s", getUuid());
	}

}
