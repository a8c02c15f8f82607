/*
 * Signed, login-gated POST to /vip that submits a code and parses the reply into AuthResult. The
 * request is its own result callback. When the reply carries a non-empty token, that token
 * replaces the one held in UserPrefs, the one in the current user's AccountPrefs and the one in
 * the live user session.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fenbevia.foodDetect.annotation.NeedLogin;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.bean.CacheType;
import com.fenbevia.foodDetect.bean.Result;
import com.fenbevia.foodDetect.concrete.base.bean.AuthResult;
import com.fenbevia.foodDetect.net.CachedRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.SignedRequest;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.prefs.AccountPrefs;
import com.fenbevia.foodDetect.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

@NeedLogin
public class VipRequest extends SignedRequest implements CachedRequest.ResultListener<AuthResult> {
    public static final int TYPE_NONE = 0;
    public static final int CODE_NOT_FOUND = 20008;
    public static final int CODE_EXPIRED = 20010;
    public static final int CODE_LOCKED = 20011;
    public static final int TYPE_VIP = 18;
    private String code;

    public VipRequest(String code, ProgressUpdateListener progressUpdateListener, StateListener
            stateListener, ValueListener<? super AuthResult> dataListener) {
        super(TYPE_VIP, progressUpdateListener, stateListener, dataListener);
        // Registering here makes onResult below run for this request's results.
        addCallback(this);
        this.code = code;
    }

    @Override
    protected Object parseJson(JSONObject object) throws JSONException {
        return parseVip(object);
    }

    protected AuthResult parseVip(JSONObject object) throws JSONException {
        return new AuthResult(object);
    }

    @NonNull
    @Override
    protected String buildRequestBody() throws JSONException {
        JSONObject object = new JSONObject();
        // A null code leaves the key out, because JSONObject.put removes the key when given null.
        object.put("code", code);
        return object.toString();
    }

    @Override
    protected String getEndpointPath() {
        return "/vip";
    }

    @Override
    public void onResult(String path, Result<AuthResult> result, CacheType cacheType) {
        AuthResult body = result.getBody();
        // The event code is not checked; a null body, or a null or empty token, leaves all three
        // stores unchanged.
        if (body != null && !TextUtils.isEmpty(body.getToken())) {
            AppManager appManager = AppManager.getInstance();
            // All three stores receive the same token in turn; the AccountPrefs entry is keyed by
            // the current uid.
            new UserPrefs(appManager).setToken(body.getToken());
            new AccountPrefs(appManager, appManager.getUid()).setToken(body.getToken());
            appManager.getUserSession().setToken(body.getToken());
        }
    }
}
