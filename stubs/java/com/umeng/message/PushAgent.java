// Stand-in for Umeng Push 4.x/5.x: there is no push service here, so registration and alias calls answer as failed.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {

    private static PushAgent instance;

    private UmengMessageHandler messageHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", "no push service on this device");
            }
        });
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setAlias(String alias, String type, final UTrack.ICallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(false, "no push service on this device");
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
