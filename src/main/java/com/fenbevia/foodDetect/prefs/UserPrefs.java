/*
 * Device-wide store in the SharedPreferences file "user" for the current uid, its token and the
 * Umeng push device token; the uid read here names the per-user AccountPrefs file.
 */
package com.fenbevia.foodDetect.prefs;

import android.content.Context;

/**
 * 功能: caching uid and token
 */
public final class UserPrefs extends BasePrefs {
    private final String uidKey = "uid";
    private final String tokenKey = "token";
    private final String umengDeviceTokenKey = "umeng_device_token";

    public UserPrefs(Context context) {
        super(context);
        prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * 用户id
     */
    public void setUid(String id) {
        putString(uidKey, id);
    }

    public String getUid() {
        // Returns an empty string when no uid is stored; UserSession reads this again while its
        // cached uid is empty.
        return getString(uidKey, "");
    }

    /**
     * 口令
     */
    public void setToken(String token) {
        putString(tokenKey, token);
    }

    public String getToken() {
        return getString(tokenKey, "");
    }

    /**
     * 友盟token
     */
    public String getUmengDeviceToken() {
        return getStringOrEmpty(umengDeviceTokenKey);
    }

    public void setUmengDeviceToken(String umengDeviceToken) {
        putString(umengDeviceTokenKey, umengDeviceToken);
    }

}
