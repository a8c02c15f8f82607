/*
 * Base activity that reports page events to AnalyticsLogger, tagging each event with this page's
 * code and the code of the page that launched it. Launches made through startActivityForResult
 * stamp the current page code into the FROM extra, and the started activity reads it back through
 * getFromActivityPageCode. A close event is logged on destroy.
 */
package com.fenbevia.baseframe.activity;

import android.content.Intent;

import com.fenbevia.analytics.AnalyticsLogger;
import com.fenbevia.baseframe.application.AppManager;
import com.fenbevia.baseframe.util.app.LogUtil;

import java.util.Locale;

public class AnalyticsActivity extends PermissionHandlerActivity {

    public static final String PAGE_CODE_FROM = "FROM";
    public static final String TAG = "analytics";

    /**
     * Subclasses override this to supply their page code; the default logs an error and returns an
     * empty string.
     */
    public String getAnalyticsCode() {
        LogUtil.e(TAG, getClass().getName() + "没有注明PageCode");
        return "";
    }

    public void logOperation(String operation){
        logOperation(getAnalyticsCode(), operation);
    }

    public void logOperation(String pageCode, String operation){
        LogUtil.d(TAG, String.format(Locale.CHINA, "p:%s,\t\to:%s,\t\tf:%s", pageCode, operation, getFromActivityPageCode()));
        AnalyticsLogger.logEvent(AppManager.getInstance(), pageCode, operation, getFromActivityPageCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logOperation("close");
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if(intent != null) {
            intent.putExtra(PAGE_CODE_FROM, getAnalyticsCode());
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取呼出本activity的页面 page code
     */
    public String getFromActivityPageCode() {
        Intent intent = getIntent();
        String fromPage = "";
        if(intent !=null ){
            // This is null when the launching intent carried no FROM extra, for example when the
            // launcher did not set it.
            fromPage = intent.getStringExtra(PAGE_CODE_FROM);
        } else {
            LogUtil.e(TAG, getClass().getName() + "#fromPage为空");
        }
        return fromPage;
    }

}
