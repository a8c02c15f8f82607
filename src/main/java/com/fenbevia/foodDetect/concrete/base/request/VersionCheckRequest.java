/*
 * Asks the cacheable "/init/ver/android/check" endpoint whether the installed build is current. It
 * sends the app's version code as the "ver" query value and reads the boolean "latest" from the
 * reply.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.annotation.ApiRequest;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.net.CacheableGetRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.util.AppUtils;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于检查版本是否最新。
 */
@ApiRequest
public class VersionCheckRequest extends CacheableGetRequest {

	public static final int REQUEST_TYPE = 23;

	public VersionCheckRequest(ValueListener<? super Boolean> vlProxy) {
		this(null, null, vlProxy);
	}

	public VersionCheckRequest(ProgressUpdateListener plProxy, StateListener slProxy, ValueListener<? super Boolean> vlProxy) {
		super(REQUEST_TYPE, plProxy, slProxy, vlProxy);
	}

	@Override
	protected String getEndpointPath() {
		// The platform segment is the constant "android", so the path is the same for every
		// instance.
		return String.format(Locale.CHINA, "/init/ver/%s/check", "android");
	}

	@Override
	@NonNull
	protected List<NameValueParams> getQueryParams() {
		List<NameValueParams> nvps = super.getQueryParams();
		// The version code is looked up through the AppManager instance each time the parameters
		// are built.
		nvps.add(new NameValueParams("ver", String.valueOf(AppUtils.getVersionCode(AppManager.getInstance()))));
		return nvps;
	}

	@Override
	protected Boolean parseJson(JSONObject json) throws JSONException {
		// A missing field, or one that cannot be read as a boolean, gives false, so an incomplete
		// reply counts as not latest.
		return json.optBoolean("latest", false);
	}
}
