/*
 * Verify-code step of phone binding, built on the login verify-code screen with
 * BindVerifyCodePresenter. createIntent passes the phone number in. On success the screen toasts
 * the server message, broadcasts FINISH_ACTION so the number-entry screen also closes, finishes
 * itself and logs the outcome. On failure it shows the message and stays open for another try.
 */
package com.fenbevia.foodDetect.concrete.main.mine.bind.phone.verify_code;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.fenbevia.foodDetect.concrete.login.phone.enter_verify_code.VerifyCodeEnterActivity;

public class Bind_VerifyCodeEnterActivity extends VerifyCodeEnterActivity {

    /**
     * Bind_PhoneNumEnterActivity filters on this same constant, so both screens must keep using
     * it.
     */
    public static final String FINISH_ACTION = "phone_bind_activity_finish";

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Stores the number under the "phone" extra, and initView later hands the launching intent to
     * the presenter.
     */
    public static Intent createIntent(Context context, String phone) {
        Intent intent = new Intent(context, Bind_VerifyCodeEnterActivity.class);
        intent.putExtra("phone", phone);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The bind presenter must be set before parseIntent so that it, not the base presenter,
        // reads the launching intent.
        presenter = new BindVerifyCodePresenter(this);
        presenter.parseIntent(getIntent());

        // 注册关闭页面广播
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(finishReceiver, new IntentFilter(FINISH_ACTION));
    }

    @Override
    public void onVerifySuccess(String respMsg) {
        dismissLoadingDialog();
        displayToast(respMsg);
        // This activity's own receiver also hears the broadcast. finish() only schedules closing,
        // so the log call below still runs.
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent(FINISH_ACTION));
        finish();
        logOperation("bind_phone_number_suceess");
    }

    @Override
    public void onVerifyFailed(String respMsg) {
        dismissLoadingDialog();
        displayToast(respMsg);
        logOperation("bind_phone_number_failed");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(finishReceiver);
    }

    @Override
    public String getAnalyticsCode() {
        return "account_management";
    }
}
