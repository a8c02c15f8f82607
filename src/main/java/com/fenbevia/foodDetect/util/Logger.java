/*
 * Each level method takes the same two steps in the same order: record through AnalyticsLogger,
 * then print to logcat at its own priority. Overloads without a tag use TAG; warn exists only with
 * a tag.
 */
package com.fenbevia.foodDetect.util;

import android.util.Log;

import com.fenbevia.analytics.AnalyticsLogger;

/**
 * 日志工具: 每行写入应用日志 (AnalyticsLogger); enabled 为 false 时不输出到 logcat
 */
public final class Logger {
    private static final String TAG = "jsq";

    /**
     * 由 ConfigApp 按 DEBUG_MODEL 设置
     */
    public static boolean enabled = false;

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text null, so neither sink receives null.
        AnalyticsLogger.log(tag, String.valueOf(msg));
        // Read on each call, so changing enabled takes effect from the next message.
        if (enabled) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        AnalyticsLogger.log(tag, String.valueOf(msg));
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        AnalyticsLogger.log(tag, String.valueOf(msg));
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        AnalyticsLogger.log(tag, String.valueOf(msg));
        if (enabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        AnalyticsLogger.log(tag, String.valueOf(msg));
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
