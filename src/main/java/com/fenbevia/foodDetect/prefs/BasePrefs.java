/*
 * Base for the preference stores: subclasses assign prefs to a named SharedPreferences file, and
 * these helpers read and write typed values in it. Every write opens its own editor and calls
 * apply, which updates memory at once and saves to disk in the background.
 */
package com.fenbevia.foodDetect.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录配置信息
 */
public abstract class BasePrefs {
    protected Context context;
    /**
     * Null until the subclass constructor assigns it, and every method here dereferences it.
     */
    protected SharedPreferences prefs;//该对象用来操作数据

    public BasePrefs(Context context) {
        this.context = context;
    }

    /**
     * 清空
     */
    public void clearAll() {
        // Removes every key in this file only, not in other preference files.
        prefs.edit().clear().apply();
    }

    /**
     * 字符型保存
     */
    public void putString(String key, String value) {
        // A null value removes the key, so later reads return the caller's default.
        prefs.edit().putString(key, value).apply();
    }

    /**
     * 布尔型保存
     */
    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * 布尔型获取
     */
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * 布尔型获取
     */
    public boolean getBooleanOrFalse(String key) {
        return prefs.getBoolean(key, false);
    }

    /**
     * 字符型获取
     */
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * 字符型获取
     */
    public String getStringOrEmpty(String key) {
        return prefs.getString(key, "");
    }

    /**
     * Int型获取
     */
    public int getInt(String key, int defValue) {
        // Reading a key that was stored as another type throws ClassCastException, as
        // SharedPreferences does.
        return prefs.getInt(key, defValue);
    }

    /**
     * Int型获取
     */
    public int getIntOrZero(String key) {
        return prefs.getInt(key, 0);
    }

    /**
     * Int型保存
     */
    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * Long型保存
     */
    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /**
     * Long型获取
     */
    public long getLongOrMinusOne(String key) {
        return prefs.getLong(key, -1L);
    }

    /**
     * Long型获取
     */
    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }


}
