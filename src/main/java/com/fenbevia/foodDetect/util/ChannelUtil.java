/*
 * Each lookup re-reads the application meta-data from PackageManager, and callers never see a null
 * Bundle.
 */
package com.fenbevia.foodDetect.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest 中 application 的 meta-data
 */
public final class ChannelUtil {

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Meta-data is null when the manifest declares none; an empty Bundle keeps the getters
            // below free of null checks.
            return info.metaData == null ? new Bundle() : info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /**
     * 任意类型的值转为字符串, 没有时为空字符串
     */
    public static String getMetaValue(Context context, String key) {
        Object value = getMetaData(context).get(key);
        // e.g. an integer entry 5 becomes "5".
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * 字符串值, 没有或不是字符串时为 null
     */
    public static String getMetaString(Context context, String key) {
        return getMetaData(context).getString(key);
    }

    public static int getMetaInt(Context context, String key, int defValue) {
        // Bundle returns defValue both when the key is absent and when its value is of another
        // type.
        return getMetaData(context).getInt(key, defValue);
    }

    public static float getMetaFloat(Context context, String key, float defValue) {
        // Same fallback as getMetaInt for missing or non-float values.
        return getMetaData(context).getFloat(key, defValue);
    }
}
