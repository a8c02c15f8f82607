/*
 * Thin wrappers over android.util.Log that stay silent unless the public static DEBUG flag is set
 * to true.
 */
package com.fenbevia.baseframe.util.app;

import android.util.Log;

/**
 * 日志工具, DEBUG 为 false 时不输出
 */
public class LogUtil {
    private static final String TAG = "TAG";

    public static boolean DEBUG = false;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null msg into "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
