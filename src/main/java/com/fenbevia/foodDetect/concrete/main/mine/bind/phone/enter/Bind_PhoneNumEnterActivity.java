/*
 * Reuses the phone-number entry screen to bind a phone to the account. It swaps in
 * BindPhoneNumPresenter, and once the number is accepted it opens Bind_VerifyCodeEnterActivity
 * with that number. It also listens for FINISH_ACTION through LocalBroadcastManager, so this
 * screen closes when the code screen reports success.
 */
package com.fenbevia.foodDetect.concrete.main.mine.bind.phone.enter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.fenbevia.foodDetect.concrete.login.phone.enter_phone.PhoneNumEnterActivity;
import com.fenbevia.foodDetect.concrete.main.mine.bind.phone.verify_code.Bind_VerifyCodeEnterActivity;

public class Bind_PhoneNumEnterActivity extends PhoneNumEnterActivity {

    /**
     * Closes this screen when the verify step broadcasts FINISH_ACTION, so both steps of the bind
     * flow leave the back stack together.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Assigned after super.initView so that this bind presenter is the one left in the field.
        presenter = new BindPhoneNumPresenter(this);

        // 注册验证成功广播
        IntentFilter filter = new IntentFilter(Bind_VerifyCodeEnterActivity.FINISH_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the broadcast manager from keeping a reference to the destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    @Override
    public void onPhoneRegistered(String phone) {
        dismissLoadingDialog();
        countdownHandler.sendEmptyMessage(2378);
        startActivity(Bind_VerifyCodeEnterActivity.createIntent(this, phone));
    }
}
