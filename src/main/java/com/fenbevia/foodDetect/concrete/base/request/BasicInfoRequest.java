/*
 * Posts the user's body profile (birthday, current and expected weight, gender, height, sport
 * level) as a JSON body to the v2 "/user/basic-info" endpoint and parses the reply into
 * CalorieInfo. The request registers itself as its own result listener. When a reply arrives with
 * event code 200 and a body, onResult copies the returned calorie figure into the account
 * preferences of the current uid and into the live user session.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.annotation.ApiRequest;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.bean.CacheType;
import com.fenbevia.foodDetect.bean.Result;
import com.fenbevia.foodDetect.concrete.base.bean.CalorieInfo;
import com.fenbevia.foodDetect.net.CachedRequest;
import com.fenbevia.foodDetect.net.PlainRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.prefs.AccountPrefs;

import org.json.JSONException;
import org.json.JSONObject;

@ApiRequest
public class BasicInfoRequest extends PlainRequest implements CachedRequest.ResultListener<CalorieInfo> {

	public static final int REQUEST_TYPE = 17;
	private String birthday;
	private float currentWeight;
	private int expectWeight;
	private String gender;
	private int height;
	private int sportLevel;

	public BasicInfoRequest(String birthday, float currentWeight, int expectWeight, String gender, int height, int sportLevel, ProgressUpdateListener plProxy, StateListener slProxy, ValueListener<? super CalorieInfo> vlProxy) {
		super(REQUEST_TYPE, plProxy, slProxy, vlProxy);
		this.birthday = birthday;
		this.currentWeight = currentWeight;
		this.expectWeight = expectWeight;
		this.gender = gender;
		this.height = height;
		this.sportLevel = sportLevel;
		// Registering this instance is what lets onResult below receive this request's own
		// results; without it the calorie advice would never be stored anywhere.
		addCallback(this);
	}

	@Override
	protected String getEndpointPath() {
		return "/user/basic-info";
	}

	@Override
	protected String getApiVersion() {
		return "v2";
	}

	@NonNull
	@Override
	protected String buildRequestBody() throws JSONException {
		final JSONObject reqBody = new JSONObject();
		reqBody.put("birthday", birthday);
		reqBody.put("currentWeight", currentWeight);
		reqBody.put("expectWeight", expectWeight);
		reqBody.put("gender", gender);
		reqBody.put("height", height);
		reqBody.put("sportLevel", sportLevel);
		return reqBody.toString();
	}

	@Override
	public void onResult(String path, Result<CalorieInfo> result, CacheType cacheType) {
		// Any event code other than 200, or a missing body, returns early and leaves both stores
		// untouched.
		if (result.getEvenCode() != 200) {
			return;
		}
		CalorieInfo calorieInfo = result.getBody();
		if (calorieInfo == null) {
			return;
		}
		AppManager appManager = AppManager.getInstance();
		// Preferences are opened for the uid that is current when the result arrives, so the
		// advice is written under that account; the session then gets the same value.
		AccountPrefs prefs = new AccountPrefs(appManager, appManager.getUid());
		prefs.setCaloriesAdvice(calorieInfo.getCalories());
		appManager.getUserSession().setCaloriesAdvice(calorieInfo.getCalories());
	}

	@Override
	protected CalorieInfo parseJson(JSONObject json) throws JSONException {
		return new CalorieInfo(json);
	}
}
