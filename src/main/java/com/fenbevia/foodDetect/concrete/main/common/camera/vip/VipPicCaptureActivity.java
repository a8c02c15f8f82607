/*
 * Capture screen for VIP users that can carry a date and meal type through to the detecting
 * screen. Callers build the launch intent with createIntent. When the inherited capture flow
 * yields a picture, onImageReady reads both extras back and forwards them with the path.
 */
package com.fenbevia.foodDetect.concrete.main.common.camera.vip;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.concrete.base.bean.MealType;
import com.fenbevia.foodDetect.concrete.main.common.camera.PicCaptureActivity;
import com.fenbevia.foodDetect.concrete.main.common.detect.vip.VipPicDetectingActivity;

import org.threeten.bp.LocalDate;

@PageTrack(value = "pic_capture")
public class VipPicCaptureActivity extends PicCaptureActivity {

    public static Intent createIntent(Context context) {
        return createIntent(context, null, null);
    }

    /**
     * A null date or type is stored as it is, so the casts in onImageReady then yield null for it.
     */
    public static Intent createIntent(Context context, @Nullable LocalDate date, @Nullable MealType type) {
        Intent intent = new Intent(context, VipPicCaptureActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onImageReady(String picPath) {
        startActivity(VipPicDetectingActivity.newIntentWithExtras(this,
                picPath, (LocalDate) getIntent().getSerializableExtra("date"),
                (MealType) getIntent().getSerializableExtra("type")));
    }

}
