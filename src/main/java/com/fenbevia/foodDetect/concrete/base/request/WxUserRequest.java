/*
 * Cacheable GET of "/user/wx/{wxCode}" whose reply is parsed into UserInfo; every instance
 * registers a new CacheResultSaver as a callback at construction.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import com.fenbevia.foodDetect.concrete.base.bean.UserInfo;
import com.fenbevia.foodDetect.concrete.base.task.CacheResultSaver;
import com.fenbevia.foodDetect.net.CacheableGetRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WxUserRequest extends CacheableGetRequest {

	public static final int REQUEST_TYPE = 1;
	private String wxCode;

	public WxUserRequest(String wxCode, ProgressUpdateListener plProxy, StateListener slProxy, ValueListener<? super UserInfo> vlProxy) {
		super(REQUEST_TYPE, plProxy, slProxy, vlProxy);
		addCallback(new CacheResultSaver());
		this.wxCode = wxCode;
	}

	@Override
	protected String getEndpointPath() {
		// The code becomes a path segment as is, so a null code yields "/user/wx/null". The fixed
		// locale keeps formatting independent of the device locale.
		return String.format(Locale.CHINA, "/user/wx/%s", wxCode);
	}

	@Override
	protected UserInfo parseJson(JSONObject json) throws JSONException {
		return new UserInfo(json);
	}
}
