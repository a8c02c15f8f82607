/*
 * Posts the given code to "/user/account/wx" and passes the reply object through unparsed. The
 * request listens to its own results. On event code 200 with a body, it stores the returned "icon"
 * and "wxNickName" values in the account preferences of the current uid.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.annotation.ApiRequest;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.bean.CacheType;
import com.fenbevia.foodDetect.bean.Result;
import com.fenbevia.foodDetect.net.CachedRequest;
import com.fenbevia.foodDetect.net.PlainRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.prefs.AccountPrefs;

import org.json.JSONException;
import org.json.JSONObject;

@ApiRequest
public class WxBindRequest extends PlainRequest implements CachedRequest.ResultListener<JSONObject> {

	public static final int REQUEST_TYPE = 20;
	private String code;

	public WxBindRequest(String code, ProgressUpdateListener plProxy, StateListener slProxy, ValueListener<? super JSONObject> vlProxy) {
		super(REQUEST_TYPE, plProxy, slProxy, vlProxy);
		// Self-registration is what lets onResult persist the profile fields returned by this
		// request.
		addCallback(this);
		this.code = code;
	}

	@Override
	protected String getEndpointPath() {
		return "/user/account/wx";
	}

	@NonNull
	@Override
	protected String buildRequestBody() throws JSONException {
		JSONObject reqJo = new JSONObject();
		reqJo.put("code", code);
		return reqJo.toString();
	}

	@Override
	protected JSONObject parseJson(JSONObject json) throws JSONException {
		// The raw object is returned unchanged, so onResult and the value listener can read any
		// field from it.
		return json;
	}

	@Override
	public void onResult(String path, Result<JSONObject> result, CacheType cacheType) {
		// Non-200 results return early and leave the preferences unchanged.
		if (result.getEvenCode() != 200) {
			return;
		}
		JSONObject body = result.getBody();
		if (body != null) {
			AppManager appManager = AppManager.getInstance();
			AccountPrefs prefs = new AccountPrefs(appManager, appManager.getUid());
			// Missing fields are written as empty strings. The preferences are opened for the uid
			// that is current when the result arrives.
			prefs.setAvatar(body.optString("icon", ""));
			prefs.setWxNickName(body.optString("wxNickName", ""));
		}
	}
}
