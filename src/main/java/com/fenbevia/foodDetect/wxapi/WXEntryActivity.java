/*
 * Intercepts WeChat SDK callbacks for the app's own login and passes every other request and
 * response to the social SDK's WXCallbackActivity. A WxAuthRequest shows a loading dialog. A
 * SendAuth response with state custom_auth_state closes that dialog, broadcasts the returned code
 * locally and finishes the activity.
 */
package com.fenbevia.foodDetect.wxapi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.entrance.login.wechat.WxAuthRequest;
import com.fenbevia.foodDetect.widget.CustomDialog;

/**
 * <p>
 *     微信登录接口回调
 */
public class WXEntryActivity extends WXCallbackActivity {
    private ProgressDialog progressDialog;

    @Override
    public void onReq(BaseReq req) {
        if (req instanceof WxAuthRequest) {
            showLoadingDialog();
        } else {
            super.onReq(req);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only responses carrying this exact state are handled here. Any other SendAuth result
        // goes to the parent.
        if (resp instanceof SendAuth.Resp && "custom_auth_state".equals(((SendAuth.Resp) resp).state)) {
            dismissLoadingDialog();
            // The broadcast stays in-process. A receiver must register for action custom_wx_code
            // and read the code from the extra of the same name.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("custom_wx_code").putExtra("custom_wx_code", ((SendAuth.Resp) resp).code));
            finish();
        } else {
            super.onResp(resp);
        }
    }

    private void showLoadingDialog() {
        if (progressDialog == null) {
            // Created once and reused until dismissLoadingDialog clears it.
            progressDialog = new CustomDialog(this, R.style.custom_dialog);
        }
        progressDialog.show();
    }

    private void dismissLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Cleared so that the next request builds a fresh dialog.
        progressDialog = null;
    }

}
