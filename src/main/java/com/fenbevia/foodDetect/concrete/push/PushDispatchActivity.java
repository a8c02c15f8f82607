/*
 * Handles a tap on a push notification sent through the Umeng push library. The base Umeng
 * activity processes the launch first, then the "next_action" extra picks which screen to open,
 * and the activity always finishes itself. Messages that arrive through onMessage are only logged,
 * and any RuntimeException they raise is printed rather than passed on.
 */
package com.fenbevia.foodDetect.concrete.push;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.message.UmengNotifyClickActivity;
import com.fenbevia.foodDetect.concrete.main.vip.summary.SummaryRecordActivity;
import com.fenbevia.foodDetect.util.Logger;

public class PushDispatchActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String nextAction = intent.getStringExtra("next_action");
        if (nextAction != null) {
            switch (nextAction) {
                case "weeklySummary":
                    // Copies the incoming intent so its extras reach SummaryRecordActivity, and
                    // only swaps the target class.
                    startActivity(new Intent(intent).setClass(this, SummaryRecordActivity.class));
                    break;
                default:
                    break;
            }
        }
        finish();
    }

    @Override
    public void onMessage(Intent intent) {
        try {
            super.onMessage(intent);
            String body = intent.getStringExtra("body");
            Logger.log("umeng onMessage body : ", body);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
