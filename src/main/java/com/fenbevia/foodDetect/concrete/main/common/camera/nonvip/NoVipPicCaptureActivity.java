/*
 * Capture screen for non-VIP users: when the inherited capture flow yields a picture path, it
 * opens the non-VIP detecting screen with only that path.
 */
package com.fenbevia.foodDetect.concrete.main.common.camera.nonvip;

import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.concrete.main.common.camera.PicCaptureActivity;
import com.fenbevia.foodDetect.concrete.main.common.detect.nonvip.NonVIpPicDetectingActivity;

@PageTrack(value = "pic_capture")
public class NoVipPicCaptureActivity extends PicCaptureActivity {

    @Override
    protected void onImageReady(String picPath) {
        startActivity(NonVIpPicDetectingActivity.newIntent(this, picPath));
    }
}
