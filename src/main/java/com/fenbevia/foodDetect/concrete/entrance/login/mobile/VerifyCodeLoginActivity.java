/*
 * Login variant of the verification-code screen. It reuses the parent's layout, countdown and
 * digit boxes but submits the code with a VerifyVCodeRequest. A successful reply opens the VIP or
 * non-VIP main screen in a cleared task instead of the nickname step.
 */
package com.fenbevia.foodDetect.concrete.entrance.login.mobile;

import android.content.Context;
import android.content.Intent;

import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.concrete.base.bean.UserInfo;
import com.fenbevia.foodDetect.concrete.base.request.VerifyVCodeRequest;
import com.fenbevia.foodDetect.concrete.main.nonvip.NonVipMainActivity;
import com.fenbevia.foodDetect.concrete.main.vip.VipMainActivity;
import com.fenbevia.foodDetect.net.ObservableResult;

@PageTrack(value = "verification_code")
public class VerifyCodeLoginActivity extends VerifyCodeRegisterActivity {

    public static Intent createLoginIntent(Context context, String phone) {
        Intent intent = VerifyCodeRegisterActivity.createIntent(context, phone);
        // The parent's intent already holds the phone extra, so only the target class changes.
        intent.setClass(context, VerifyCodeLoginActivity.class);
        return intent;
    }

    @Override
    public void submitVerifyCode(String verifyCode, String phone) {
        new VerifyVCodeRequest(verifyCode, phone, this, this, this).executeAsync();
    }

    @Override
    public void onValue(Object body, int reqCode, ObservableResult holder) {
        switch (reqCode) {
            // Replaces the parent's handling of this request code, and reads the body as UserInfo.
            case VerifyVCodeRequest.requestType:
                Class targetClass = ((UserInfo) body).isVip() ? VipMainActivity.class : NonVipMainActivity.class;
                Intent intent = new Intent(this, targetClass);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                trackEvent("verification_success");
                break;
        }
    }
}
