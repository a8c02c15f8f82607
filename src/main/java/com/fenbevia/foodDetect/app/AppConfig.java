/*
 * Holds a single switch, read once in the package-private constructor.
 */
package com.fenbevia.foodDetect.app;

import android.content.Context;

import com.fenbevia.foodDetect.util.ChannelUtil;

/**
 * Switches of the app read from the manifest's meta-data.
 */
public class AppConfig {
    public static final String KEY_BIND_ENABLED = "BIND_ENABLED";

    private final boolean bindEnabled;

    AppConfig(Context context) {
        // The value is requested with 1 as its default, and any non-zero result turns binding on;
        // 0 turns it off.
        bindEnabled = ChannelUtil.getMetaInt(context, KEY_BIND_ENABLED, 1) != 0;
    }

    public boolean isBindEnabled() {
        return bindEnabled;
    }
}
