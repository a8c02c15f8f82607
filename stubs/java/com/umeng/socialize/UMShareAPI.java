// Stand-in for Umeng Share 6.x: hands out the platform handlers.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMSSOHandler;
import com.umeng.socialize.handler.UMWXHandler;

import java.util.EnumMap;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI instance;

    private final Context context;

    private final Map<SHARE_MEDIA, UMSSOHandler> handlers = new EnumMap<>(SHARE_MEDIA.class);

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public synchronized UMSSOHandler getHandler(SHARE_MEDIA platform) {
        UMSSOHandler handler = handlers.get(platform);
        if (handler == null) {
            handler = new UMWXHandler(context, platform);
            handlers.put(platform, handler);
        }
        return handler;
    }

    /**
     * Empty here, while Umeng's passes the result on to the handler of the platform that started
     * the call.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
