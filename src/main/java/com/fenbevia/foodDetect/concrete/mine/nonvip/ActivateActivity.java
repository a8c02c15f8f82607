/*
 * Landing page for non-VIP users, with no back arrow in its toolbar, that branches to either
 * buying or activating a VIP card. Each of its two buttons reports a tracking event before
 * leaving: buy opens BuyDishIntroActivity, and activate goes through CheckCamPermissionActivity to
 * ScanBarcodeActivity.
 */
package com.fenbevia.foodDetect.concrete.mine.nonvip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTitle;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.activity.BaseToolbarActivity;
import com.fenbevia.foodDetect.activity.CheckCamPermissionActivity;
import com.fenbevia.foodDetect.concrete.base.activity.ScanBarcodeActivity;
import com.fenbevia.foodDetect.concrete.mine.BuyDishIntroActivity;

@PageTitle(showBack = false)
@PageTrack(value = "activate_to_vip")
public class ActivateActivity extends BaseToolbarActivity implements View.OnClickListener {
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activate_layout);
        findViewById(R.id.common_buy).setOnClickListener(this);
        findViewById(R.id.common_activate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_buy:
                trackEvent("get_activate_vip_card_buy");
                startActivity(new Intent(this, BuyDishIntroActivity.class));
                break;

            case R.id.common_activate:
                trackEvent("auto_activate_vip_success");
                // The scanner intent is wrapped by CheckCamPermissionActivity.createIntent, so the
                // camera permission check runs before ScanBarcodeActivity starts. The success
                // event is tracked at tap time, before any scan takes place.
                startActivity(CheckCamPermissionActivity.createIntent(this, new Intent(this, ScanBarcodeActivity.class)));
                break;
        }
    }
}
