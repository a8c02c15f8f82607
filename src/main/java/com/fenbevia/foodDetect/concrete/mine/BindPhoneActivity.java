/*
 * Reuses the phone-entry screen it extends to bind a phone number to the current account.
 * requestVerifyCode sends a SendVerifyCodeRequest and remembers the number. When that request
 * succeeds, onValue logs a tracking event and opens VerifyCodeBindPhoneActivity with the
 * remembered number, so the code can be entered there.
 */
package com.fenbevia.foodDetect.concrete.mine;

import android.os.Bundle;

import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.concrete.base.request.SendVerifyCodeRequest;
import com.fenbevia.foodDetect.concrete.entrance.login.mobile.PhoneEditActivity;
import com.fenbevia.foodDetect.net.ObservableResult;

@PageTrack(value = "account_management")
public class BindPhoneActivity extends PhoneEditActivity {


    private String phone;

    // --------------------------------  生命周期 --------------------------------
    @Override
    protected void initViews(Bundle savedInstance) {
        super.initViews(savedInstance);

    }

    // ---------------------------------------------------------------------
    // ------------------------------- 响应网络 ---------------------------
    // ---------------------------------------------------------------------

    @Override
    public void requestVerifyCode(String phone) {
        new SendVerifyCodeRequest(phone, this, this, this).executeAsync();
        // This is assigned right after executeAsync. The response is expected to arrive after this
        // assignment, so onValue reads the new number.
        this.phone = phone;
    }

    @Override
    public void onValue(Object response, int requestCode, ObservableResult result) {
        switch (requestCode) {
            // Request codes other than SendVerifyCodeRequest's are ignored, and this activity
            // stays open after starting the verify screen.
            case SendVerifyCodeRequest.requestType:

                trackEvent("bind_phone_number_suceess");

                startActivity(VerifyCodeBindPhoneActivity.getBindIntent(this, phone));
                break;
        }
    }

}
