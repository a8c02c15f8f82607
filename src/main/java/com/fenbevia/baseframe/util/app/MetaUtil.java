/*
 * Reads an int meta-data value of the application from the package manager and returns defValue if
 * the package lookup fails or there is no meta-data.
 */
package com.fenbevia.baseframe.util.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取 AndroidManifest 中 application 的 meta-data
 */
public class MetaUtil {

    public static int getInt(Context context, String key, int defValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt also returns defValue when the key is missing or holds a value of
            // another type.
            return info.metaData == null ? defValue : info.metaData.getInt(key, defValue);
        } catch (PackageManager.NameNotFoundException e) {
            return defValue;
        }
    }
}
