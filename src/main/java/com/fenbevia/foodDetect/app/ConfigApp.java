/*
 * Base application that sets up third-party services at startup in a fixed order. It first reads
 * the debug mode from meta-data and sets Logger.enabled from it. It then configures UMeng sharing
 * and WeChat keys, WebView debugging, ThreeTen time zones, TalkingData analytics, and UMeng push
 * with vendor channels. Several later steps copy Logger.enabled into their library's debug switch,
 * so reading the mode must stay first.
 */
package com.fenbevia.foodDetect.app;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.fenbevia.foodDetect.prefs.UserPrefs;
import com.fenbevia.foodDetect.prefs.WeeklySummaryPrefs;
import com.fenbevia.foodDetect.util.ChannelUtil;
import com.fenbevia.foodDetect.util.Logger;

import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class ConfigApp extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppConstants.debugMode = ChannelUtil.getMetaInt(this, AppConstants.KEY_DEBUG_MODEL,
                AppConstants.MODE_TRIPLE);
        // Logging is on for any mode other than MODE_TRIPLE, which is also passed as the fallback
        // when DEBUG_MODEL is absent.
        Logger.enabled = AppConstants.debugMode != AppConstants.MODE_TRIPLE;
        UMShareAPI.get(this);
        initWeChat();
        initWebView();
        com.jakewharton.threetenabp.AndroidThreeTen.init(this);
        initAnalytics();
        initPush();
    }

    private void initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setWebContentsDebuggingEnabled exists only from API 19 (KitKat), hence the guard.
            WebView.setWebContentsDebuggingEnabled(Logger.enabled);
        }
    }

    private void initWeChat() {
        Config.DEBUG = Logger.enabled;
        PlatformConfig.setWeixin(ChannelUtil.getMetaString(this, AppConstants.KEY_WE_CHAT_APP_ID),
                ChannelUtil.getMetaString(this, AppConstants.KEY_WE_CHAT_APP_SECRET));
    }

    private void initAnalytics() {
        TCAgent.LOG_ON = Logger.enabled;
        TCAgent.init(this);
        // Lets TalkingData record crashes from uncaught exceptions.
        TCAgent.setReportUncaughtExceptions(true);
    }

    private void initPush() {
        UMConfigure.setLogEnabled(Logger.enabled);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,
                ChannelUtil.getMetaString(this, AppConstants.KEY_UMENG_MESSAGE_KEY));
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Logger.log("umeng deviceToken : ", deviceToken);
                // Stores the token in UserPrefs through a fresh instance built on this
                // application.
                new UserPrefs(ConfigApp.this).setUmengDeviceToken(deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.log("umeng register fail : \n" + s + "\n" + s1);
            }
        });
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                super.dealWithNotificationMessage(context, uMessage);
                Map<String, String> map = uMessage.extra;
                // Notifications without extras are only shown by the base handler. With a
                // next_action of weeklySummary, the weekly summary count kept for the current uid
                // is incremented and a local weeklySummary broadcast is sent. Any other value does
                // nothing more.
                if (map != null) {
                    String nextAction = map.get(AppConstants.KEY_NEXT_ACTION);
                    if (nextAction == null) {
                        // Turns a missing action into an empty string, because switching on a null
                        // String throws NullPointerException.
                        nextAction = AppConstants.EMPTY_STRING;
                    }
                    switch (nextAction) {
                        case "weeklySummary":
                            new WeeklySummaryPrefs(ConfigApp.this, AppManager.getInstance().getUid())
                                    .increment();
                            LocalBroadcastManager.getInstance(ConfigApp.this)
                                    .sendBroadcast(new Intent("weeklySummary"));
                            break;
                    }
                }
            }

            @Override
            public void dealWithCustomMessage(Context context, UMessage uMessage) {
                Logger.log("umeng_custom_msg : ",
                        uMessage.custom == null ? AppConstants.EMPTY_STRING : uMessage.custom);
            }
        });
        // The Xiaomi id and key are read as floats and the Meizu id as an int, each with 0 as
        // fallback, and concatenated with an empty string to pass them as text.
        MiPushRegistar.register(this, ChannelUtil.getMetaFloat(this, AppConstants.KEY_XIAO_MI_APP_ID, 0.0F) + "",
                ChannelUtil.getMetaFloat(this, AppConstants.KEY_XIAO_MI_APP_KEY, 0.0F) + "");
        HuaWeiRegister.register(this);
        MeizuRegister.register(this, ChannelUtil.getMetaInt(this, AppConstants.KEY_MEIZU_APP_ID, 0) + "",
                ChannelUtil.getMetaString(this, AppConstants.KEY_MEIZU_APP_KEY));
    }

}
