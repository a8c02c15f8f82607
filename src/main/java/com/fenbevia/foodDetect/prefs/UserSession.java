/*
 * In-memory cache over the stored token, uid, VIP flag and calorie advice, loading each value from
 * preferences on first use. Setters change only the cache and never write to preferences.
 */
package com.fenbevia.foodDetect.prefs;

import android.text.TextUtils;

import com.fenbevia.foodDetect.app.AppManager;

/**
 * 功能:
 * 将用户的信息是否是会员、口令、uid缓存到{@link UserSession}
 */
public class UserSession {
    private String cachedToken;
    private String cachedUid;
    private Boolean cachedVip;
    private int cachedCaloriesAdvice;

    public UserSession(String uid) {
        this.cachedUid = uid;
    }

    /**
     * 口令的获取与缓存
     */
    public String getToken() {
        // Null means not loaded; an empty stored token is cached as empty and is not read again.
        if (cachedToken == null) {
            cachedToken = accountPrefs().getToken();
            return cachedToken;
        }
        return cachedToken;
    }

    public void setToken(String token) {
        cachedToken = token;
    }

    /**
     * 用户id的获取与缓存
     */
    public String getUid() {
        // The uid is read again while it is empty, because it picks the per-user file that the
        // other getters read.
        if (TextUtils.isEmpty(cachedUid)) {
            cachedUid = new UserPrefs(AppManager.getContext()).getUid();
            return cachedUid;
        }
        return cachedUid;
    }

    public void setUid(String uid) {
        cachedUid = uid;
    }

    /**
     * 会员信息的获取与缓存
     */
    public boolean isVip() {
        if (cachedVip == null) {
            cachedVip = accountPrefs().isVip();
            return cachedVip;
        }
        return cachedVip;
    }

    public void setVip(boolean vip) {
        cachedVip = vip;
    }

    /**
     * 热量建议的获取与缓存
     */
    public int getCaloriesAdvice() {
        // A stored 0 is read again on every call, since 0 or less counts as not cached.
        if (cachedCaloriesAdvice <= 0) {
            cachedCaloriesAdvice = accountPrefs().getCaloriesAdvice();
            return cachedCaloriesAdvice;
        }
        return cachedCaloriesAdvice;
    }

    public void setCaloriesAdvice(int value) {
        cachedCaloriesAdvice = value;
    }

    private AccountPrefs accountPrefs() {
        // A new AccountPrefs is built on each call, using the current uid.
        return new AccountPrefs(AppManager.getContext(), getUid());
    }

}
