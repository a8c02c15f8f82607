// Stand-in for Umeng Share 6.x with the old WeChat SDK: WeChat can't be reached here, so an authorization answers as cancelled unless a test set a code.
package com.umeng.socialize.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMWXHandler extends UMSSOHandler {

    private static String nextAuthCode;

    private final IWXAPI api = new IWXAPI() {
        @Override
        public boolean sendReq(BaseReq req) {
            // Only sign-in requests are answered; the WeChat SDK's IWXAPI also sends share
            // requests, which return false here.
            if (!(req instanceof SendAuth.Req)) {
                return false;
            }
            // WeChat answers by opening the app's wxapi.WXEntryActivity with the answer in the extras.
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.state = ((SendAuth.Req) req).state;
            // Without a code set by a test the user cancelled: the answer carries no code.
            resp.code = nextAuthCode;
            nextAuthCode = null;
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            Context context = getContext();
            Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                    .putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle bundle = intent == null ? null : intent.getExtras();
            if (bundle == null || bundle.getInt("_wxapi_command_type", 0) != SendAuth.COMMAND_SENDAUTH) {
                return false;
            }
            handler.onResp(new SendAuth.Resp(bundle));
            return true;
        }
    };

    public UMWXHandler(Context context, SHARE_MEDIA platform) {
        super(context, platform);
    }

    public IWXAPI getWXApi() {
        return api;
    }

    /** Test hook: the next authorization succeeds with this code instead of being cancelled. */
    public static void setNextAuthCode(String code) {
        nextAuthCode = code;
    }
}
