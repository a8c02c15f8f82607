// Stand-in for Umeng Push 4.x/5.x: registration hands out a device token made once per install, the alias is kept here; messages come in through the handler.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private UmengMessageHandler messageHandler;

    private String deviceToken;

    private String alias;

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
                if (deviceToken == null) {
                    deviceToken = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(System.nanoTime());
                }
                callback.onSuccess(deviceToken);
            }
        });
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setAlias(final String alias, final String type, final UTrack.ICallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                PushAgent.this.alias = type + ":" + alias;
                // This always succeeds here, while Umeng's server can answer with a failure
                // through this callback.
                callback.onMessage(true, "alias set");
            }
        });
    }

    /** The alias last set, as "type:alias"; null before any. */
    public String getAlias() {
        return alias;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
