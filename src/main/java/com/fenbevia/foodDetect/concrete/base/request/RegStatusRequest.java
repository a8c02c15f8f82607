/*
 * Cached GET that asks about the registration status of a phone number. The number goes into the
 * path as /user/reg-status/{phone}, and a sign query parameter is derived from it. The reply's
 * status flag becomes the Boolean passed to data listeners. Unlike most requests in this package,
 * it carries no NeedLogin annotation.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.net.CacheableGetRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.util.Md5Util;
import com.fenbevia.yatemodule.util.EncryptTool;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RegStatusRequest extends CacheableGetRequest {
    public static final int TYPE_REG_STATUS = 10;
    private String phone;

    public RegStatusRequest(String phone, ProgressUpdateListener progressUpdateListener,
    StateListener stateListener, ValueListener<? super Boolean>
                                    dataListener) {
        super(TYPE_REG_STATUS, progressUpdateListener, stateListener, dataListener);
        this.phone = phone;
    }

    @Override
    protected Object parseJson(JSONObject object) throws JSONException {
        return parseStatus(object);
    }

    protected Boolean parseStatus(JSONObject object) throws JSONException {
        // A missing or unparsable status reads as false, so an unexpected reply is reported as not
        // registered.
        return object.optBoolean("status", false);
    }

    @NonNull
    @Override
    protected List<NameValueParams> getQueryParams() {
        List<NameValueParams> params = super.getQueryParams();
        // sign is the upper-case MD5 of the upper-case MD5 of the phone number concatenated with
        // the cached APK salt.
        params.add(new NameValueParams("sign",
                Md5Util.md5Upper(Md5Util.md5Upper(phone) + EncryptTool.getCachedApkSalt())));
        return params;
    }

    @Override
    protected String getEndpointPath() {
        // The phone number is inserted into the path as it is, with no URL encoding.
        return String.format(Locale.CHINA, "/user/reg-status/%s", phone);
    }
}
