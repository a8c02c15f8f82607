package com.fenbevia.foodDetect.log;

import com.fenbevia.analytics.AnalyticsLogger;
import com.fenbevia.foodDetect.app.AppManager;

/**
 * 统计记录后加上当前用户 uid (未登录为空)
 */
public class RequestInterceptor implements AnalyticsLogger.Interceptor {

    @Override
    public String intercept(String record) {
        return record.concat("|").concat(AppManager.getInstance().getUid());
    }
}
