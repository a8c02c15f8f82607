/*
 * Application subclass that publishes itself as a static singleton once onCreate runs. It lazily
 * caches device and app facts: display density, screen width, version name, device ids, channel
 * and config. The user session is built on first use from the stored uid and dropped by
 * clearUserSession or refreshUserInfo, so the next getUid or getToken rebuilds it from
 * preferences. getInstance and getContext return null before onCreate.
 */
package com.fenbevia.foodDetect.app;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.TypedValue;

import com.fenbevia.foodDetect.prefs.SessionPrefs;
import com.fenbevia.foodDetect.prefs.UserPrefs;
import com.fenbevia.foodDetect.prefs.UserSession;
import com.fenbevia.foodDetect.util.AppUtils;
import com.fenbevia.foodDetect.util.ChannelUtil;

import java.util.Locale;

public class AppManager extends ConfigApp {

    private static AppManager instance;

    private Thread mainThread;
    private UserSession dbHelper;
    private AppConfig appConfig;
    private float density = 0f;
    private String androidId;
    private String macAddress;
    private String deviceInfo;
    private String channel;
    private String versionName;
    private int screenWidth;

    public static AppManager getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainThread = Looper.getMainLooper().getThread();
    }

    /**
     * 设备像素比
     */
    public float getDensity() {
        // Converts 1 dp to pixels with the current display metrics, e.g. 3.0 on a 480 dpi screen;
        // the value is cached, so later display changes are not seen.
        if (density <= 0f) {
            density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                    getResources().getDisplayMetrics());
        }
        return density;
    }

    public int getScreenWidth() {
        if (screenWidth <= 0) {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    public String getVersionName() {
        if (versionName == null) {
            versionName = AppUtils.getVersionName(this);
        }
        return versionName;
    }

    public int getVersionCode() {
        // Not cached, unlike the version name; each call asks AppUtils again.
        return AppUtils.getVersionCode(this);
    }

    public String getAndroidId() {
        if (androidId == null) {
            androidId = AppUtils.getAndroidId(this);
        }
        return androidId;
    }


    public String getMacAddress() {
        if (macAddress == null) {
            macAddress = AppUtils.getMacAddress(this);
        }
        return macAddress;
    }

    /**
     * 系统版本 (SDK_INT)
     */
    public String getOsVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * 设备系统信息
     */
    public String getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = String.format(Locale.US, "%1$d|%2$s", android.os.Build.VERSION.SDK_INT, Build.MODEL);
        }
        return deviceInfo;
    }

    public String getChannel() {
        if (channel == null) {
            channel = ChannelUtil.getMetaString(this, AppConstants.UMENG_CHANNEL_KEY);
        }
        return channel;
    }

    public AppConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = new AppConfig(this);
        }
        return appConfig;
    }

    /**
     * Synchronized with clearUserSession, so a session is not built and discarded at the same
     * time; the uid is read from UserPrefs only when a session is built.
     */
    public synchronized UserSession getUserSession() {
        if (dbHelper == null) {
            dbHelper = new UserSession(new UserPrefs(this).getUid());
        }
        return dbHelper;
    }

    public synchronized void clearUserSession() {
        dbHelper = null;
    }

    public SessionPrefs getSessionPrefs() {
        return new SessionPrefs(this);
    }

    /**
     * 用户信息有变 (如激活会员) 后丢弃缓存的 session, 下次读取时重新加载
     */
    public void refreshUserInfo() {
        clearUserSession();
    }

    public String getUid() {
        return getUserSession().getUid();
    }

    public String getToken() {
        return getUserSession().getToken();
    }

    public int toPixels(int dpValue) {
        // Values under 1 give 0; otherwise density times dp is truncated, e.g. 5 dp at density
        // 2.75 gives 13 pixels.
        return dpValue < 1 ? 0 : (int) (getDensity() * dpValue);
    }

    public boolean isMainThread(Thread thread) {
        // Falls back to the main looper's thread if called before onCreate stored it.
        if (mainThread == null) {
            mainThread = Looper.getMainLooper().getThread();
        }
        return thread == mainThread;
    }

}
