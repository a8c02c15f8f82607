/*
 * Starts the app: reads a debug level from manifest metadata, switches LogUtil debug output on or
 * off, then sets up the cache directories and starts analytics logging into their log folder.
 */
package com.fenbevia.foodDetect.application;

import android.util.Log;

import com.fenbevia.baseframe.application.CacheFileManager;
import com.fenbevia.baseframe.util.app.LogUtil;
import com.fenbevia.baseframe.util.app.MetaUtil;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.log.LogInterceptor;
import com.fenbevia.analytics.AnalyticsLogger;
import com.fenbevia.foodDetect.log.RequestInterceptor;

/**
 * 应用管理
 */

public class MyApplication extends AppManager {
    private int debugMode;

    @Override
    public void onCreate() {
        super.onCreate();
        // Falls back to 3 when the DEBUG_MODEL metadata is missing. 3 is the only value that turns
        // debug logging off; 1, for example, sets LogUtil.DEBUG to true.
        debugMode = MetaUtil.getInt(this, "DEBUG_MODEL", 3);
        Log.d("TAG", "onCreate: " + debugMode);
        LogUtil.DEBUG = debugMode != 3;
        Log.d("TAG", "onCreate: " + LogUtil.DEBUG);
        initLogging();
    }

    public int getDebugMode() {
        return debugMode;
    }

    protected void initLogging() {
        // CacheFileManager must be initialised first, because the next line reads its log
        // directory path.
        CacheFileManager.getInstance().init(this);
        AnalyticsLogger.init(this, CacheFileManager.getInstance().getLogDirPath().concat("/log"), new LogInterceptor(), new RequestInterceptor());
        AnalyticsLogger.start();
    }
}
