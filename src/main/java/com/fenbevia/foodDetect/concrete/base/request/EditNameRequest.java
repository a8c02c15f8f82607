/*
 * Sends the user's new nickname in a JSON body to "/user/info/wx", and the request also listens to
 * its own result. When the server answers with event code 200, onResult copies the same nickname
 * into the account preferences of the current user. No response data is parsed, so listeners
 * receive a null Void body.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.annotation.Keep;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.bean.CacheType;
import com.fenbevia.foodDetect.net.CachedRequest;
import com.fenbevia.foodDetect.net.PlainRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.prefs.AccountPrefs;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class EditNameRequest extends PlainRequest implements CachedRequest.ResultListener<Void> {
	
	public static final int requestType = 15;


	public EditNameRequest(String nickname, ProgressUpdateListener progressUpdateListener, StateListener stateListener,
			ValueListener<? super Void> listener) {
		super(requestType, progressUpdateListener, stateListener, listener);
		// Registering itself as a callback makes onResult see this request's result. The nickname
		// is assigned on the next line, but it is only read when a result arrives.
		addCallback(this);
		this.nickname = nickname;
	}
	
	@Override
	protected Object parseJson(JSONObject response) throws JSONException {
		return parseResponse(response);
	}
	
	/**
	 * The endpoint returns nothing the caller needs, so the parsed body is always null.
	 */
	protected Void parseResponse(JSONObject response) throws JSONException {
		return null;
	}

	@Override
	protected String getEndpointPath() {
		return "/user/info/wx";
	}
	
	@Override
	@NonNull
	protected String buildRequestBody() throws JSONException {
		JSONObject requestBody = new JSONObject();
		requestBody.put("name", nickname);
		return requestBody.toString();
	}
	
	@Override
	public void onResult(String tag, com.fenbevia.foodDetect.bean.Result<Void> result, CacheType fromCache) {
		// Any other event code leaves the stored name unchanged, so the local copy only changes
		// after the server accepts the edit.
		if (result.getEvenCode() == 200) {
			/*update the locally stored name*/
			new AccountPrefs(AppManager.getInstance(), AppManager.getInstance().getUid()).setName(nickname);
		}
	}
	
	private String nickname;

}
