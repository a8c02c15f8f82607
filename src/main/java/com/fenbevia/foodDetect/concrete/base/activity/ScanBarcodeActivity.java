/*
 * Activates membership with a scanned or typed code by sending it as a VipRequest and handling the
 * reply here. Result code 0 refreshes user info, opens the done screen and closes this one. The
 * three listed error codes show the server's message, and any other code gets no feedback.
 */
package com.fenbevia.foodDetect.concrete.base.activity;

import android.content.Intent;

import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.concrete.base.bean.AuthResult;
import com.fenbevia.foodDetect.concrete.base.request.VipRequest;
import com.fenbevia.foodDetect.concrete.mine.nonvip.ActivateDoneActivity;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.net.ValueListener;

@PageTrack(value = "scan_code_to_activate")
public class ScanBarcodeActivity extends AbsScanBarcodeActivity implements ValueListener<Object> {

    @Override
    protected void submitCode(String code) {
        new VipRequest(code, this, this, this).executeAsync();
    }

    @Override
    public void onValue(Object value, int id, ObservableResult result) {
        switch (id) {
            case VipRequest.TYPE_VIP:
                AuthResult authResult = (AuthResult) value;
                switch (authResult.getCode()) {
                    case 0:
                        showToast("激活成功");
                        AppManager.getInstance().refreshUserInfo();
                        startActivity(new Intent(this, ActivateDoneActivity.class));
                        // Finishing takes the scanner off the back stack, so pressing back on the
                        // done screen does not return here.
                        finish();
                        break;
                    case VipRequest.CODE_NOT_FOUND:
                    case VipRequest.CODE_EXPIRED:
                    case VipRequest.CODE_LOCKED:
                        // A null message shows an empty toast.
                        showToast(authResult.getMsg() == null ? "" : authResult.getMsg());
                        break;
                }
                break;
        }
    }
}
