/*
 * Submits a mobile number and a received verification code as a JSON body to "/user/vcode" through
 * a SignedRequest. The response is parsed into a UserInfo. The constructor also registers a
 * CacheResultSaver callback through addTaskListener, so it is in place before the request can run.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.concrete.base.bean.UserInfo;
import com.fenbevia.foodDetect.concrete.base.task.CacheResultSaver;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.SignedRequest;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyVCodeRequest extends SignedRequest {
	
	public static final int requestType = 11;
	
	private String code, mobile;

	public VerifyVCodeRequest(String code, String mobile, ProgressUpdateListener progressUpdateListener,
			StateListener stateListener, ValueListener<? super UserInfo> listener) {
		super(requestType, progressUpdateListener, stateListener, listener);
		// The CacheResultSaver callback is registered in the constructor, so every verification result
		// also passes through it.
		addTaskListener();
		this.code = code;
		this.mobile = mobile;
	}
	
	@Override
	protected Object parseJson(JSONObject response) throws JSONException {
		return parseBean(response);
	}
	
	/**
	 * The whole response object becomes the UserInfo passed to listeners.
	 */
	protected UserInfo parseBean(JSONObject response) throws JSONException {
		return new UserInfo(response);
	}

	@Override
	protected String getEndpointPath() {
		return "/user/vcode";
	}
	
	@Override
	@NonNull
	protected String buildRequestBody() throws JSONException {
		JSONObject requestBody = new JSONObject();
		requestBody.put("mobile", mobile);
		requestBody.put("code", code);
		return requestBody.toString();
	}
	
	/**
	 * This runs from the constructor before code and mobile are assigned, so an override that
	 * reads those fields sees them as null. It is protected, so a subclass can register a
	 * different callback.
	 */
	protected void addTaskListener() {
		addCallback(new CacheResultSaver());
	}

}
