/*
 * Keeps the login session string in a private preferences file of its own, read and written under
 * a single key.
 */
package com.fenbevia.foodDetect.prefs;

import android.content.Context;
import android.text.TextUtils;

/**
 * 功能: 登录 session 的缓存
 */
public final class SessionPrefs extends BasePrefs {
    private final String sessionKey = "session";

    public SessionPrefs(Context context) {
        super(context);
        // Points the inherited prefs field at the private session file before any read or write
        // runs.
        prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public void setSession(String session) {
        putString(sessionKey, session);
    }

    public String getSession() {
        return getStringOrEmpty(sessionKey);
    }

    /**
     * session 非空即有效
     */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(getSession());
    }
}
