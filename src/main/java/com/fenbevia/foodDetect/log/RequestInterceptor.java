/*
 * Stamps each request record with the current epoch milliseconds and the uid AppManager reports at
 * the moment of formatting, pipe separated.
 */
package com.fenbevia.foodDetect.log;

import com.fenbevia.analytics.AnalyticsLogger;
import com.fenbevia.foodDetect.app.AppManager;

import java.util.Locale;

/**
 * 请求记录: 时间戳|request|地址|当前用户 uid (未登录为空)
 */
public class RequestInterceptor implements AnalyticsLogger.Interceptor {

    @Override
    public String intercept(String record) {
        return String.format(Locale.US, "%d|request|%s|%s", System.currentTimeMillis(), record,
                AppManager.getInstance().getUid());
    }
}
