/*
 * Confirmation screen shown after a card has been activated. onCreate marks the current uid as VIP
 * in both AccountPrefs and the in-memory user session. Either button, and the back key, then
 * replaces the task with VipMainActivity.
 */
package com.fenbevia.foodDetect.concrete.mine.nonvip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.activity.BaseToolbarActivity;
import com.fenbevia.foodDetect.concrete.main.vip.VipMainActivity;
import com.fenbevia.foodDetect.prefs.AccountPrefs;

public class ActivateDoneActivity extends BaseToolbarActivity implements View.OnClickListener {
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activate_done_layout);
        findViewById(R.id.common_start).setOnClickListener(this);
        findViewById(R.id.common_done).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 激活卡成功 */
        AccountPrefs accountPrefs = new AccountPrefs(this, getApp().getUid());
        // Both stores are written so the saved prefs and the live session agree on VIP status.
        accountPrefs.setVip(true);
        getApp().getUserSession().setVip(true);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), VipMainActivity.class);
        switch (v.getId()) {
            // 点击开始第一次记录
            case R.id.common_start:
                // There is no break here. The start button adds the extra and falls through into
                // the done branch, which launches the same intent.
                intent.putExtra("post_start_record", true);
            // 点击完成
            case R.id.common_done:
                // Clearing the task drops this screen and everything before it, so VipMainActivity
                // becomes the root.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Back is routed through the done button's click, so it takes the same path to VipMainActivity
     * and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        // 禁用返回按键 点击完成按钮
        findViewById(R.id.common_done).performClick();
    }
}
