package com.fenbevia.foodDetect.log;

import com.fenbevia.analytics.AnalyticsLogger;

import java.util.Locale;

/**
 * 统计记录前加上时间戳
 */
public class LogInterceptor implements AnalyticsLogger.Interceptor {

    @Override
    public String intercept(String record) {
        return String.format(Locale.US, "%d|%s", System.currentTimeMillis(), record);
    }
}
