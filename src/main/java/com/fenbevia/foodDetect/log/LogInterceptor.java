/*
 * Prefixes each analytics log record with the current epoch milliseconds and a pipe, formatted
 * with US locale digits.
 */
package com.fenbevia.foodDetect.log;

import com.fenbevia.analytics.AnalyticsLogger;

import java.util.Locale;

/**
 * 日志行: 时间戳|标签|内容
 */
public class LogInterceptor implements AnalyticsLogger.Interceptor {

    @Override
    public String intercept(String record) {
        return String.format(Locale.US, "%d|%s", System.currentTimeMillis(), record);
    }
}
