/*
 * Builds a WeChat SendAuth request with the userinfo scope and a fixed state; WX_CODE_ACTION is
 * the local broadcast action LoginActivity registers for.
 */
package com.fenbevia.foodDetect.concrete.entrance.login.wechat;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WxAuthRequest extends SendAuth.Req {

    public static final String WX_AUTH_STATE = "custom_auth_state";
    public static final String WX_CODE_ACTION = "custom_wx_code";

    public WxAuthRequest() {
        scope = "snsapi_userinfo";
        state = WX_AUTH_STATE;
    }
}
