/*
 * Login screen with two paths: the phone button opens PhoneEditActivity, and the WeChat button
 * sends a WxAuthRequest through the UMeng share API's WeChat handler. The auth code returns as a
 * local broadcast with action WxAuthRequest.WX_CODE_ACTION. The receiver sends the code in a
 * WxUserRequest, and onValue opens the VIP or non-VIP main screen from the returned UserInfo. The
 * receiver is registered in initialize and unregistered in onDestroy.
 */
package com.fenbevia.foodDetect.concrete.entrance.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMWXHandler;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.concrete.base.bean.UserInfo;
import com.fenbevia.foodDetect.concrete.base.request.WxUserRequest;
import com.fenbevia.foodDetect.concrete.entrance.login.wechat.WxAuthRequest;
import com.fenbevia.foodDetect.concrete.entrance.login.mobile.PhoneEditActivity;
import com.fenbevia.foodDetect.concrete.main.nonvip.NonVipMainActivity;
import com.fenbevia.foodDetect.concrete.main.vip.VipMainActivity;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.net.ValueListener;

@PageTrack(value = "login")
public class LoginActivity extends LoadingActivity implements View.OnClickListener, ValueListener<Object> {

    //微信授权广播接收器
    private BroadcastReceiver wxCodeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra's key is the same string as WX_CODE_ACTION.
            String wxCode = intent.getStringExtra("custom_wx_code");
            // A null or whitespace-only code only shows a toast and sends no request.
            if (wxCode == null || TextUtils.isEmpty(wxCode.trim())) {
                showToast("非法的微信授权code");
            } else {
                new WxUserRequest(wxCode, LoginActivity.this, LoginActivity.this, LoginActivity.this).executeAsync();
            }
        }
    };

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        setContentView(R.layout.login_layout);
        findViewById(R.id.wx).setOnClickListener(this);
        findViewById(R.id.phone).setOnClickListener(this);

        //监听微信授权事件
        LocalBroadcastManager.getInstance(this).registerReceiver(wxCodeReceiver,
                new IntentFilter(WxAuthRequest.WX_CODE_ACTION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initialize. Without it, the receiver would stay
        // registered with LocalBroadcastManager after this activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxCodeReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone:
                startActivity(new Intent(this, PhoneEditActivity.class));
                trackEvent("phone_login");
                break;
            // The handler is cast to UMWXHandler to reach the WeChat API object, so this expects
            // that handler type for WEIXIN.
            case R.id.wx:
                ((UMWXHandler) (UMShareAPI.get(LoginActivity.this).
                        getHandler(SHARE_MEDIA.WEIXIN))).getWXApi().sendReq(new WxAuthRequest());
                trackEvent("wechat_login");
                break;
            default:
                break;
        }
    }

    @Override
    public void onValue(Object body, int reqCode, ObservableResult holder) {
        switch (reqCode) {
            case WxUserRequest.REQUEST_TYPE:
                // The body is read as UserInfo only for WxUserRequest.REQUEST_TYPE; other request
                // codes are ignored.
                Class targetClass = ((UserInfo) body).isVip() ? VipMainActivity.class : NonVipMainActivity.class;
                Intent intent = new Intent(this, targetClass);
                // NEW_TASK with CLEAR_TASK empties the task first, so back from the main screen
                // does not return to login.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                trackEventWithLabel("wechat_authorize", "bind_wechat_success");
                break;
        }
    }
}
