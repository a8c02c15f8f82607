/*
 * Edits the portion of a food already saved to a meal, reusing the quantity screen. Its loader
 * fetches the meal entry for the device. onDetectResult keeps that entry and fills in the name,
 * the image and the saved unit and quantity. Saving uploads the portion calculator's state; once
 * the upload answers, the page broadcasts meal refreshes and closes.
 */
package com.fenbevia.foodDetect.concrete.main.common.detail.vip.quant;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.concrete.base.request.FoodDetailRequest;
import com.fenbevia.foodDetect.concrete.base.request.IntakeUploadRequest;
import com.fenbevia.foodDetect.concrete.base.request.MealDetailRequest;
import com.fenbevia.foodDetect.concrete.base.bean.DeviceEntry;
import com.fenbevia.foodDetect.concrete.base.bean.FoodInfo;
import com.fenbevia.foodDetect.concrete.base.bean.MealFood;
import com.fenbevia.foodDetect.concrete.base.bean.MealType;
import com.fenbevia.foodDetect.net.ObservableResult;

import org.threeten.bp.LocalDate;

@PageTrack(value = "added_food_detail_yateDish")
public class ModQuantFoodActivity extends QuantFoodDetailActivity {

    /**
     * Holds the loaded meal entry. bindInteract reads it during super.onDetectResult, so it is
     * assigned before that call.
     */
    private MealFood foodDetail;

    public static Intent createModifyIntent(Context context, DeviceEntry deviceEntry) {
        // Breakfast and LocalDate.now() fill the extras; saveRecord here ignores day and type.
        Intent intent = QuantFoodDetailActivity.createIntentWithExtras(context, deviceEntry, MealType.BREAKFAST, LocalDate.now());
        intent.setClass(context, ModQuantFoodActivity.class);
        return intent;
    }

    @Override
    protected FoodDetailRequest createLoader(DeviceEntry deviceEntry) {
        return new MealDetailRequest(deviceEntry.getDevice().getUuid(), this, this, this);
    }

    @Override
    protected void onDetectResult(FoodInfo info) {
        // Results that are not a MealFood are ignored, including the base handling.
        if (info instanceof MealFood) {
            foodDetail = (MealFood) info;
            super.onDetectResult(info);
            // A null name or image becomes an empty string.
            setFoodName(foodDetail.getName() == null ? "" : foodDetail.getName());
            loadImage(foodDetail.getImg() == null ? "" : foodDetail.getImg());
        }
    }

    @Override
    protected void applyScrollAlpha(float alpha, ImageView back, ImageView right, ImageView rightEnd) {
        super.applyScrollAlpha(alpha, back, right, rightEnd);
        // The back arrow is white below alpha 0.85 and black from there on, so 0.5 gives white and
        // 0.9 gives black.
        back.setImageResource(alpha < 0.85F ? R.drawable.ico_return_white : R.drawable.ico_return_black);
    }

    @Override
    protected void bindInteract(FoodInfo info, QuantInteractFragment interactFragment) {
        interactFragment.setSaveText(getApp().getString(R.string.common_save));
        if (foodDetail != null) {
            // The saved unit id goes into the calculator's min first, so bindUnits keeps it
            // instead of defaulting to the list's first unit.
            portionCalculator.setMin(foodDetail.getMsUnitId());
            bindUnits(foodDetail.getUnitList(), foodDetail.getQuantity(), interactFragment);
        }
    }

    @Override
    protected void saveRecord(LocalDate day, MealType type) {
        // With no calculator, nothing is uploaded and the page stays open.
        if (portionCalculator != null)
            new IntakeUploadRequest(getDetail().getDevice().getUuid(),
                    portionCalculator, this, this, this).executeAsync();
    }

    @Override
    public void onValue(Object result, int requestCode, ObservableResult ret) {
        switch (requestCode) {
            // An upload result tracks "save", notifies listeners through two local broadcasts,
            // then finishes the page; other request codes go to the base class.
            case IntakeUploadRequest.requestType:
                trackEvent("save");
                LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent("update_meal"));
                LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent("refresh_meal_food_detail"));
                finish();
                break;
            default:
                super.onValue(result, requestCode, ret);
                break;
        }
    }
}
