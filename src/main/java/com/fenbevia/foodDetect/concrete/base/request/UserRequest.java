/*
 * Cached, login-gated GET on /user that parses the profile into UserProfile and copies its fields
 * into the current user's AccountPrefs. The request adds itself as a callback, and onResult copies
 * the fields when the event code is 200 and the body is non-null. Only the single-listener
 * constructor is public, so callers cannot attach progress or state listeners.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import com.fenbevia.foodDetect.annotation.Cacheable;
import com.fenbevia.foodDetect.annotation.NeedLogin;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.bean.CacheType;
import com.fenbevia.foodDetect.bean.Result;
import com.fenbevia.foodDetect.concrete.base.bean.UserProfile;
import com.fenbevia.foodDetect.net.CacheableGetRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.prefs.AccountPrefs;

import org.json.JSONException;
import org.json.JSONObject;

@Cacheable
@NeedLogin
public class UserRequest extends CacheableGetRequest {
    public static final int TYPE_USER = 14;

    public UserRequest(ValueListener<? super UserProfile> dataListener) {
        this(null, null, dataListener);
    }

    private UserRequest(ProgressUpdateListener progressUpdateListener, StateListener stateListener,
    ValueListener<? super UserProfile> dataListener) {
        super(TYPE_USER, progressUpdateListener, stateListener, dataListener);
        // Registering here makes onResult below run for this request's results.
        addCallback(this);
    }

    @Override
    protected Object parseJson(JSONObject object) throws JSONException {
        return parseUser(object);
    }

    protected UserProfile parseUser(JSONObject object) throws JSONException {
        return new UserProfile(object);
    }

    @Override
    protected String getEndpointPath() {
        return "/user";
    }

    @Override
    public void onResult(String path, Result result, CacheType cacheType) {
        // Results with any other code leave the stored profile untouched.
        if (result.getEvenCode() == 200) {
            // The raw Result body is cast, relying on it being the UserProfile that parseUser
            // produced.
            UserProfile userProfile = (UserProfile) result.getBody();
            if (userProfile != null) {
                AccountPrefs accountPrefs = new AccountPrefs(AppManager.getInstance(), AppManager
                        .getInstance().getUid());
                // Null string fields are stored as empty strings, so a profile with no gender
                // saves "" rather than null.
                accountPrefs.setGender(userProfile.getGender() == null ? "" : userProfile.getGender());
                accountPrefs.setHeight(userProfile.getHeight() == null ? "" : userProfile.getHeight());
                accountPrefs.setCurrentWeight(userProfile.getCurrentWeight() == null ? ""
                        : userProfile.getCurrentWeight());
                accountPrefs.setExpectWeight(userProfile.getExpectWeight() == null ? "" : userProfile.getExpectWeight());
                // Birthday is the one field passed on without the null-to-empty mapping.
                accountPrefs.setBirthday(userProfile.getBirthday());
                accountPrefs.setAvatar(userProfile.getIcon() == null ? "" : userProfile.getIcon());
                accountPrefs.setName(userProfile.getName() == null ? "" : userProfile.getName());
                accountPrefs.setPhone(userProfile.getMobile() == null ? "" : userProfile.getMobile());
                accountPrefs.setWxNickName(userProfile.getWxNickName() == null ? "" : userProfile.getWxNickName());
            }
        }
    }
}
