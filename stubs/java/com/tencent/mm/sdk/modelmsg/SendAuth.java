// Stand-in for the old WeChat SDK (libammsdk, com.tencent.mm.sdk): the authorization request and its answer.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * A cancelled sign-in shows here only as a null code, because this stub's answer carries no error
 * code, unlike the SDK's BaseResp with its errCode.
 */
public final class SendAuth {

    public static final int COMMAND_SENDAUTH = 1;

    private SendAuth() {
    }

    public static class Req extends BaseReq {

        public String scope;

        public String state;
    }

    public static class Resp extends BaseResp {

        public String code;

        public String state;

        public Resp() {
        }

        public Resp(Bundle bundle) {
            code = bundle.getString("_wxapi_sendauth_resp_token");
            state = bundle.getString("_wxapi_sendauth_resp_state");
        }

        @Override
        public int getType() {
            return COMMAND_SENDAUTH;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_wxapi_sendauth_resp_token", code);
            bundle.putString("_wxapi_sendauth_resp_state", state);
        }
    }
}
