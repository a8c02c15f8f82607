/*
 * Appends app log lines and request records, one per line, to analytics.log inside a directory
 * that init supplies. init must run first: it stores the application context, the directory and
 * two interceptors. start then creates the directory and writes a start record. Each log and
 * logRequest call passes its record through the matching interceptor. A null result is dropped,
 * and any other result is appended by a synchronized write that reopens the file for every record.
 * Until init has run, logDir stays null, so log and logRequest do nothing.
 */
package com.fenbevia.analytics;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 把应用日志和请求记录逐行追加到日志目录下的 analytics.log; 日志行经 logInterceptor, 请求经 requestInterceptor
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
        // Keeping the application context means the static field never holds the caller's own
        // context.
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
        // The result of mkdirs is not checked; if the directory still does not exist, each write
        // fails with an IOException that only gets printed.
        logDir.mkdirs();
        log("app_start", appContext.getPackageName());
    }

    /**
     * 一条应用日志 (未 init 时忽略)
     */
    public static void log(String tag, String message) {
        if (logDir != null) {
            // The record is "tag|message"; for example, start writes "app_start|" followed by the
            // package name.
            write(logInterceptor.intercept(tag + "|" + message));
        }
    }

    /**
     * 应用发出的一个请求 (未 init 时忽略)
     */
    public static void logRequest(String url) {
        if (logDir != null) {
            write(requestInterceptor.intercept(url));
        }
    }

    /**
     * Being static synchronized, write locks on the class, so concurrent records are appended as
     * whole lines.
     */
    private static synchronized void write(String record) {
        if (record == null) {
            return;
        }
        FileWriter writer = null;
        try {
            // Opening in append mode (true) keeps earlier records.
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
