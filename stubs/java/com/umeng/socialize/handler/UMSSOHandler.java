// Stand-in for Umeng Share 6.x: base of a platform's sign-in/share handler.
package com.umeng.socialize.handler;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMSSOHandler {

    private final Context context;

    private final SHARE_MEDIA platform;

    public UMSSOHandler(Context context, SHARE_MEDIA platform) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.platform = platform;
    }

    public Context getContext() {
        return context;
    }
}
