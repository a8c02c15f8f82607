/*
 * Non-VIP recognition result screen built on the saved-record screen. The entry loads through
 * FoodDetailRequest, keyed by name and device uuid. The camera button is shown after each result.
 * Through RetakeListener, the fragment's camera click reaches onRetake. The right icon returns to
 * NonVipMainActivity and the end icon shares instead of deleting. Upgrade requests log their own
 * event before the parent's.
 */
package com.fenbevia.foodDetect.concrete.main.common.detail.nonvip;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.concrete.base.bean.DeviceEntry;
import com.fenbevia.foodDetect.concrete.base.bean.FoodInfo;
import com.fenbevia.foodDetect.concrete.base.request.FoodDetailRequest;
import com.fenbevia.foodDetect.concrete.main.common.camera.nonvip.NoVipPicCaptureActivity;
import com.fenbevia.foodDetect.concrete.main.common.detect.RetakeListener;
import com.fenbevia.foodDetect.concrete.main.nonvip.NonVipMainActivity;

/**
 * 识别结果非VIP
 */
@PageTrack(value = "recognition_food_detail_non_vip")
public class NonVipFoodDetailActivity2 extends NonVipFoodDetailActivity implements RetakeListener {

    @Override
    protected FoodDetailRequest createLoader(DeviceEntry detail) {
        // Unlike the parent's RecordRequest, this request also needs the device uuid, so
        // detail.getDevice() must be non-null.
        return new FoodDetailRequest(detail.getName(), detail.getDevice().getUuid(), this,this, this);
    }

    public static Intent createRecognitionIntent(Context context, DeviceEntry item) {
        Intent intent = NonVipFoodDetailActivity.createIntent(item);
        intent.setClass(context, NonVipFoodDetailActivity2.class);
        return intent;
    }

    @Override
    protected void applyScrollAlpha(float alpha, ImageView back, ImageView home, ImageView share) {
        // Does not call super; updateTitleVisibility handles the title, and the second icon shows
        // home instead of share.
        updateTitleVisibility(alpha);
        back.setImageResource(alpha < 0.85f ? R.drawable.ico_return_white : R.drawable.ico_return_black);
        home.setImageResource(alpha < 0.85f ? R.drawable.ico_home_white2 : R.drawable.ico_home_white);
        share.setImageResource(alpha < 0.85f ? R.drawable.ico_share_white : R.drawable.ico_share_black);
    }

    @Override
    protected void bindFoodInfo(FoodInfo foodInfo, InteractFragment fragment) {
        super.bindFoodInfo(foodInfo, fragment);
        // Runs after super, which hides the camera, so the camera ends up visible.
        fragment.setCameraVisibility(View.VISIBLE);
    }

    @Override
    protected void onRightIconClick(View v) {
        trackEvent("goto_record_non_vip");
        // CLEAR_TOP returns to an existing NonVipMainActivity and drops the activities above it;
        // finish also closes this screen.
        startActivity(new Intent(this, NonVipMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    protected void onRightIconEndClick(View deleteIcon) {
        trackEvent("goto_share_recognition_food_detail_non_vip");
        shareFood();
    }

    @Override
    public void onUpgradeRequested() {
        trackEvent("goto_upgrade_by_recognition_food_detail_non_vip");
        super.onUpgradeRequested();
    }

    @Override
    public void onRetake() {
        trackEvent("goto_photograph_vip");
        // The main screen is pushed first and the capture screen on top, so pressing back from
        // capture lands on the main screen instead of this result.
        startActivities(new Intent[]{new Intent(this, NonVipMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
                new Intent(this, NoVipPicCaptureActivity.class)});
        finish();
    }
}
