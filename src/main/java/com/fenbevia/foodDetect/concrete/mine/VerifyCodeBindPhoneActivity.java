/*
 * Reuses the verification-code screen to bind a phone number to the current account instead of
 * registering. getBindIntent builds the parent's intent and points it at this class.
 * submitVerifyCode sends BindMobileRequest. On success, the stored bind state and phone are
 * updated before returning to AccountManageActivity.
 */
package com.fenbevia.foodDetect.concrete.mine;

import android.content.Context;
import android.content.Intent;

import com.fenbevia.foodDetect.concrete.base.request.BindMobileRequest;
import com.fenbevia.foodDetect.concrete.entrance.login.mobile.VerifyCodeRegisterActivity;
import com.fenbevia.foodDetect.prefs.AccountPrefs;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.bean.BindStatus;

/**
 * 手机号码验证码处理
 */
public class VerifyCodeBindPhoneActivity extends VerifyCodeRegisterActivity {
    public static Intent getBindIntent(Context context, String phone) {
        Intent intent = VerifyCodeRegisterActivity.createIntent(context, phone);
        // setClass keeps the extras added by createIntent but launches this subclass instead.
        intent.setClass(context, VerifyCodeBindPhoneActivity.class);
        return intent;
    }


    @Override
    public void submitVerifyCode(String phone, String vCode) {
        new BindMobileRequest(phone, vCode, this, this, this).executeAsync();
    }

    @Override
    public void onValue(Object outData, int method, ObservableResult result) {
        switch (method) {
            case BindMobileRequest.REQUEST_TYPE:
                // The result object is the request itself, and it is used here to read back the
                // mobile number.
                BindMobileRequest request = (BindMobileRequest) result;
                showToast("绑定成功");
                AccountPrefs spf = new AccountPrefs(getApp(), getApp().getUid());
                spf.setRegisterStatus(BindStatus.STATE_BOTH_BOND);
                spf.setPhone(request.getMobile());
                // If AccountManageActivity is already in the task, CLEAR_TOP closes every screen
                // above it, this one included.
                startActivity(new Intent(this, AccountManageActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
        }
    }

}
