/*
 * Handles a cached user-info result. When the result carries a UserInfo, it writes the token and
 * uid to UserPrefs, stores the whole record in AccountPrefs under that uuid, and copies uid,
 * token, VIP flag and calorie advice into the shared UserSession. It then resets the
 * BehaviourTracker. A null body leaves everything unchanged.
 */
package com.fenbevia.foodDetect.concrete.base.task;

import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.behaviour.BehaviourTracker;
import com.fenbevia.foodDetect.bean.CacheType;
import com.fenbevia.foodDetect.bean.Result;
import com.fenbevia.foodDetect.concrete.base.bean.UserInfo;
import com.fenbevia.foodDetect.net.CachedRequest;
import com.fenbevia.foodDetect.prefs.AccountPrefs;
import com.fenbevia.foodDetect.prefs.UserPrefs;
import com.fenbevia.foodDetect.prefs.UserSession;

public class CacheResultSaver implements CachedRequest.ResultListener<UserInfo> {

    @Override
    public void onResult(String s, Result<UserInfo> result, CacheType cacheType) {
        UserInfo userInfo = result.getBody();
        if (userInfo != null) {
            //账户信息存储
            UserPrefs userPrefs = new UserPrefs(AppManager.getInstance());
            userPrefs.setToken(userInfo.getToken());
            userPrefs.setUid(userInfo.getUuid());
            // AccountPrefs is keyed by uuid, so each account's record is kept apart.
            new AccountPrefs(AppManager.getInstance(), userInfo.getUuid()).saveUserInfo(userInfo);

            //更新会话
            UserSession session = AppManager.getInstance().getUserSession();
            session.setUid(userInfo.getUuid());
            session.setToken(userInfo.getToken());
            session.setVip(userInfo.isVip());
            session.setCaloriesAdvice(userInfo.getCaloriesAdvice());
            BehaviourTracker.getInstance().reset();
        }
    }
}
