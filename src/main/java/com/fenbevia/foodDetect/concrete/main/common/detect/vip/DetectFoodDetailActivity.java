/*
 * Reuses the non-VIP food detail screen for entries from another source and differs only in hidden
 * controls and tracking. createIntent takes the base entry intent and retargets it at this class.
 * The overrides change what the detail screen shows and what the progress hook does.
 */
package com.fenbevia.foodDetect.concrete.main.common.detect.vip;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.concrete.base.bean.DeviceEntry;
import com.fenbevia.foodDetect.concrete.base.bean.FoodInfo;
import com.fenbevia.foodDetect.concrete.main.common.detail.nonvip.InteractFragment;
import com.fenbevia.foodDetect.concrete.main.common.detail.nonvip.NonVipFoodDetailActivity;

/**
 * 跟非VIP 相同的餐食详情,来源不相同,需要区分显示
 */
@Deprecated
@PageTrack(value = "food_record_detail")
public class DetectFoodDetailActivity extends NonVipFoodDetailActivity {
    public static Intent createIntent(Context context, DeviceEntry entry){
        Intent intent = NonVipFoodDetailActivity.createIntent(entry);
        intent.setClass(context, DetectFoodDetailActivity.class);
        return intent;
    }


    @Override
    protected void bindFoodInfo(FoodInfo data, InteractFragment interactFragment) {
        // super runs first, so hiding the camera and manage controls is the last change made to
        // the interact fragment.
        super.bindFoodInfo(data, interactFragment);
        interactFragment.setCameraVisibility(View.GONE);
        interactFragment.setManageVisibility(View.GONE);
    }

    @Override
    protected void showProgressDialog() {
        // Replaces the progress-dialog hook with a tracking call only; super is not called, so
        // this override shows no dialog.
        trackEvent("goto_share_shoot_food_detail_vip");
    }
}
