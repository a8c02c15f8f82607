/*
 * Requests version information for the Android client from "/init/ver/android" as a cacheable GET.
 * It wraps the whole response object in an InitVersionBean, built by parseBean so a subclass can
 * change the bean type.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import com.fenbevia.foodDetect.annotation.Keep;
import com.fenbevia.foodDetect.annotation.KeepClassMembers;
import com.fenbevia.foodDetect.concrete.base.bean.InitVersionBean;
import com.fenbevia.foodDetect.net.CacheableGetRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@KeepClassMembers
@Keep
public class InitVersionRequest extends CacheableGetRequest {
	
	public static final int requestType = 24;
	
	/**
	 * Convenience form for callers that need no progress or state callbacks; both are passed as
	 * null.
	 */
	public InitVersionRequest(ValueListener<? super InitVersionBean> listener) {
		this(null, null, listener);
	}
	
	public InitVersionRequest(ProgressUpdateListener progressUpdateListener, StateListener stateListener, 
			ValueListener<? super InitVersionBean> listener) {
		super(requestType, progressUpdateListener, stateListener, listener);
	}
	
	@Override
	protected Object parseJson(JSONObject response) throws JSONException {
		return parseBean(response);
	}
	
	protected InitVersionBean parseBean(JSONObject response) throws JSONException {
		return new InitVersionBean(response);
	}

	@Override
	protected String getEndpointPath() {
		// The platform segment is a fixed "android", so the path is always "/init/ver/android".
		return String.format(Locale.CHINA, "/init/ver/%s", "android");
	}

}
