/*
 * Login-gated POST to /user/icon that sends a new avatar value and, on success, stores it in the
 * current user's AccountPrefs. The request registers itself as a result callback, and onResult
 * copies the icon locally only when the event code is 200. The reply body itself is parsed to
 * null.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.foodDetect.annotation.NeedLogin;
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

@NeedLogin
public class UserIconRequest extends PlainRequest implements CachedRequest.ResultListener<Void> {
    public static final int TYPE_ICON = 16;
    private String icon;

    public UserIconRequest(String icon, ProgressUpdateListener progressUpdateListener,
    StateListener stateListener, ValueListener<? super Void>
                                   dataListener) {
        super(TYPE_ICON, progressUpdateListener, stateListener, dataListener);
        // Registering before icon is assigned does no harm, because onResult reads icon only when
        // a result arrives.
        addCallback(this);
        this.icon = icon;
    }

    @Override
    protected Object parseJson(JSONObject object) throws JSONException {
        return parseVoid(object);
    }

    protected Void parseVoid(JSONObject object) throws JSONException {
        return null;
    }

    @Override
    protected String getEndpointPath() {
        return "/user/icon";
    }

    @NonNull
    @Override
    protected String buildRequestBody() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("icon", icon);
        return object.toString();
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public void onResult(String path, Result<Void> result, CacheType cacheType) {
        // Any other code leaves the stored avatar unchanged.
        if (result.getEvenCode() == 200) {
            // The prefs are keyed by the uid that is current when the result arrives, not the one
            // current when the request was made.
            AccountPrefs accountPrefs = new AccountPrefs(AppManager.getInstance(), AppManager
                    .getInstance().getUid());
            accountPrefs.setAvatar(icon);
        }
    }
}
