/*
 * Reports the active connection as a short label taken from ConnectivityManager's current network
 * info.
 */
package com.fenbevia.foodDetect.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public final class NetworkUtil {

    /**
     * @return "wifi", "mobile", 其它网络 "other", 无网络时 "none"
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing service, no active network, or one still connecting all give none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            // Types such as ethernet or bluetooth fall here.
            default:
                return "other";
        }
    }
}
