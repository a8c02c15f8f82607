package com.fenbevia.analytics;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

/**
 * 把统计记录逐行追加到日志目录下的 analytics.log; 每条记录先经过两个拦截器
 */
public final class AnalyticsLogger {
    private static final String LOG_FILE_NAME = "analytics.log";

    private static Context appContext;
    private static File logDir;
    private static Interceptor logInterceptor;
    private static Interceptor requestInterceptor;

    /**
     * 拦截器: 修改一条记录, 返回 null 时丢弃
     */
    public interface Interceptor {
        String intercept(String record);
    }

    public static void init(Context context, String logDirPath, Interceptor logInterceptor, Interceptor requestInterceptor) {
        AnalyticsLogger.appContext = context.getApplicationContext();
        AnalyticsLogger.logDir = new File(logDirPath);
        AnalyticsLogger.logInterceptor = logInterceptor;
        AnalyticsLogger.requestInterceptor = requestInterceptor;
    }

    /**
     * 开始记录: 建立目录并写入启动记录
     */
    public static void start() {
        if (logDir == null) {
            throw new IllegalStateException("AnalyticsLogger.init must be called first");
        }
        logDir.mkdirs();
        log(String.format(Locale.US, "app_start|%s", appContext.getPackageName()));
    }

    private static synchronized void log(String record) {
        record = logInterceptor == null ? record : logInterceptor.intercept(record);
        record = record == null || requestInterceptor == null ? record : requestInterceptor.intercept(record);
        if (record == null) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(logDir, LOG_FILE_NAME), true);
            writer.write(record);
            writer.write('\n');
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignore) {
                }
            }
        }
    }
}
