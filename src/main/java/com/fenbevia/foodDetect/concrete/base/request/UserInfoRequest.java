/*
 * Variant of VerifyVCodeRequest that registers itself as a result callback, so a parsed UserInfo
 * result also saves the returned token into UserPrefs. It also overrides addTaskListener.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.bean.CacheType;
import com.fenbevia.foodDetect.bean.Result;
import com.fenbevia.foodDetect.concrete.base.bean.UserInfo;
import com.fenbevia.foodDetect.net.CachedRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.prefs.UserPrefs;

public class UserInfoRequest extends VerifyVCodeRequest implements CachedRequest
        .ResultListener<UserInfo> {

    public UserInfoRequest(String path, String paramsName, ProgressUpdateListener
            progressUpdateListener, StateListener stateListener, ValueListener<? super
            UserInfo> dataListener) {
        super(path, paramsName, progressUpdateListener, stateListener, dataListener);
        // Registering here is what makes onResult below run for this request's results.
        addCallback(this);
    }

    @Override
    public void onResult(String path, Result<UserInfo> result, CacheType cacheType) {
        UserInfo userInfo = result.getBody();
        // The event code is not checked; any non-null body overwrites the saved token, even when
        // getToken returns null.
        if (userInfo != null) {
            UserPrefs userPrefs = new UserPrefs(AppManager.getInstance());
            userPrefs.setToken(userInfo.getToken());
        }
    }

    @Override
    protected void addTaskListener() {
        // Intentionally left empty for this request.
    }
}
