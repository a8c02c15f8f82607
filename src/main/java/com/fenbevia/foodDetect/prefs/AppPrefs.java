/*
 * App-wide settings kept in the SharedPreferences file "app": the first-launch and splash flags,
 * the splash image path, and the byte length and digest recorded for each version code.
 */
package com.fenbevia.foodDetect.prefs;

import android.content.Context;

import java.util.Locale;

/**
 * 功能: 应用级配置
 */
public final class AppPrefs extends BasePrefs {
    private final String firstAccessKey = "first_access";
    private final String showSplashKey = "show_new_splash";
    private final String splashImgPathKey = "splash_img_path";

    public AppPrefs(Context context) {
        super(context);
        prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public boolean isFirstAccess() {
        // Reads true until clearFirstAccess writes false; only clearAll brings back the default.
        return getBoolean(firstAccessKey, true);
    }

    public void clearFirstAccess() {
        putBoolean(firstAccessKey, false);
    }

    public void setShowNewSplash(boolean b) {
        putBoolean(showSplashKey, b);
    }

    public boolean isShowNewSplash() {
        return getBoolean(showSplashKey, false);
    }

    public void setSplashImgPath(String splashImgPath) {
        putString(splashImgPathKey, splashImgPath);
    }

    public String getSplashImgPath() {
        return getString(splashImgPathKey, "");
    }

    /**
     * 版本文件的字节长
     */
    public void setVersionLength(int version, long length) {
        // The version is part of the key, so each version has its own entry: version 12 uses
        // "version_12_length".
        putLong(String.format(Locale.CHINA, "version_%d_length", version), length);
    }

    public long getVersionLength(int version) {
        // 0 means no length was recorded for that version.
        return getLong(String.format(Locale.CHINA, "version_%d_length", version), 0);
    }

    public void setVersionMd5(int version, String md5) {
        putString(String.format(Locale.CHINA, "version_%d_md5", version), md5);
    }

    public String getVersionMd5(int version) {
        // An empty string means no digest was recorded.
        return getString(String.format(Locale.CHINA, "version_%d_md5", version), "");
    }

}
