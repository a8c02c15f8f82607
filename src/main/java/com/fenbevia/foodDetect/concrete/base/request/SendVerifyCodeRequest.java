/*
 * Asks "/user/ver/code" to send a verification code to a mobile number, using a cacheable GET.
 * Alongside the number, the query carries a channel value "1" and a signature. The signature is a
 * double upper-case MD5 built from that channel, the number and the cached APK salt. The response
 * is not parsed, so listeners receive a null body.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.annotation.Keep;
import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.net.CacheableGetRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.util.Md5Util;
import com.fenbevia.yatemodule.util.EncryptTool;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class SendVerifyCodeRequest extends CacheableGetRequest {
	
	public static final int requestType = 18;
	
	/**
	 * Used both as a query value and inside the signature, so the two always match.
	 */
	private String mobile;

	public SendVerifyCodeRequest(String mobile,
			ProgressUpdateListener progressUpdateListener,
			StateListener stateListener, ValueListener<? super Void> listener) {
		super(requestType, progressUpdateListener, stateListener, listener);
		this.mobile = mobile;
	}
	
	@Override
	protected Object parseJson(JSONObject response) throws JSONException {
		return parseResponse(response);
	}
	
	protected Void parseResponse(JSONObject response) throws JSONException {
		return null;
	}
	
	@Override
	protected String getEndpointPath() {
		return "/user/ver/code";
	}
	
	@Override
	@NonNull
	protected List<NameValueParams> getQueryParams() {
		List<NameValueParams> queryParams = super.getQueryParams();
		queryParams.add(new NameValueParams("mobile", mobile));
		queryParams.add(new NameValueParams("ch", "1"));
		// The inner hash covers "1" plus the mobile number, the same channel value sent as "ch".
		// The salt is then appended and the result hashed again. The signature changes if either
		// the channel or the number changes.
		queryParams.add(new NameValueParams("sign", Md5Util.md5Upper(Md5Util.md5Upper("1" + mobile) + EncryptTool.getCachedApkSalt())));
		return queryParams;
	}


}
