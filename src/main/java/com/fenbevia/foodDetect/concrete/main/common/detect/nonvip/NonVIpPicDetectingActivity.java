/*
 * Non-VIP variant of the detection result screen. newIntent reuses the base intent and points it
 * at this class. The overridden hooks open the non-VIP food detail for a chosen result, supply the
 * non-VIP empty view, and return to the non-VIP camera on retake. Result clicks are tracked before
 * the base handling runs.
 */
package com.fenbevia.foodDetect.concrete.main.common.detect.nonvip;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.concrete.base.bean.Device;
import com.fenbevia.foodDetect.concrete.base.bean.DeviceEntry;
import com.fenbevia.foodDetect.concrete.base.bean.DetectResult;
import com.fenbevia.foodDetect.concrete.main.common.camera.nonvip.NoVipPicCaptureActivity;
import com.fenbevia.foodDetect.concrete.main.common.detail.nonvip.NonVipFoodDetailActivity2;
import com.fenbevia.foodDetect.concrete.main.common.detect.DetectHeadActivity;

@PageTrack(value = "recognition_success")
public class NonVIpPicDetectingActivity extends DetectHeadActivity {

    public static Intent newIntent(Context context, String fileName){
        Intent intent = DetectHeadActivity.createIntent(fileName);
        // setClass only changes the target, so the extras that createIntent(fileName) put on the
        // intent still reach this activity.
        intent.setClass(context, NonVIpPicDetectingActivity.class);
        return intent;
    }

    @Override
    public void onResultClick(DetectResult result, Device device) {
        trackEvent("goto_recognition_food_detail");
        super.onResultClick(result, device);
    }

    @Override
    protected void startDetect(DetectResult result, String foodName, Device device) {
        // Unlike the VIP flow, no detail request is made here: the detail screen opens directly
        // with the detect id, food name and device.
        Intent intent = NonVipFoodDetailActivity2.createRecognitionIntent(this, new DeviceEntry(result.getDetectId(), foodName, device));
        startActivity(intent);


    }

    @Override
    protected Fragment createEmptyFragment() {
        return new NonDishFragment();
    }

    @Override
    public void onRetake() {
        startActivity(new Intent(this, NoVipPicCaptureActivity.class));
        // finish() removes this result screen from the back stack, so Back from the new camera
        // screen does not return to the old result.
        finish();
    }
}
