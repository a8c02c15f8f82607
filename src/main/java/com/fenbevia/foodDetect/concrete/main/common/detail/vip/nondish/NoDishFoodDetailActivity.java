/*
 * Hosts the food detail page for foods measured by weight and percentage, pairing the base detail
 * screen with a NoDishInteractFragment. When a detection result arrives, it sets the fragment's
 * percent to 100. That makes the fragment report weight and percent back through onWeightChanged.
 * The callback writes progress, max and offset into the shared portionCalculator and sends the
 * energy back to the fragment.
 */
package com.fenbevia.foodDetect.concrete.main.common.detail.vip.nondish;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.concrete.base.bean.DeviceEntry;
import com.fenbevia.foodDetect.concrete.base.bean.FoodInfo;
import com.fenbevia.foodDetect.concrete.base.bean.MealType;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.BaseVipFoodDetailActivity;
import com.fenbevia.foodDetect.util.AppUtil;

import org.threeten.bp.LocalDate;

@PageTrack(value = "added_food_detail_non_yateDish")
public class NoDishFoodDetailActivity extends BaseVipFoodDetailActivity
        implements NoDishInteractFragment.WeightChangeListener {

    public static Intent createIntent(Context context, DeviceEntry deviceEntry) {
        return createIntentWithExtras(context, deviceEntry, null, null);
    }

    /**
     * Both extras may be null, and createIntent passes null for each.
     */
    public static Intent createIntentWithExtras(Context context, DeviceEntry deviceEntry,
                                                @Nullable MealType type, @Nullable LocalDate day) {
        Intent intent = BaseVipFoodDetailActivity.createIntent(deviceEntry);
        intent.setClass(context, NoDishFoodDetailActivity.class);
        intent.putExtra("date", day);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected Fragment createInteractFragment(String tag) {
        return new NoDishInteractFragment();
    }

    @Override
    protected void onDetectResult(FoodInfo info) {
        super.onDetectResult(info);
        // The fragment is looked up by the "interact" tag, and binding is skipped while it is
        // missing or not added.
        NoDishInteractFragment fragment = (NoDishInteractFragment) getSupportFragmentManager()
                .findFragmentByTag("interact");
        if (fragment != null && fragment.isAdded()) {
            bindInteract(info, fragment);
        }
    }

    @Override
    public void onWeightChanged(double weight, int percent) {
        NoDishInteractFragment fragment = (NoDishInteractFragment) getSupportFragmentManager()
                .findFragmentByTag("interact");
        if (fragment != null && fragment.isAdded()) {
            if (foodInfo != null) {
                if (portionCalculator != null) {
                    // Example: weight 200 and percent 75 give progress (int)(200*75/100) = 150 and
                    // max 75. Energy is the percentOf value scaled by 75/100, then cast to int for
                    // the offset, so its fraction is dropped.
                    double energy = AppUtil.percentOf(weight, foodInfo.getCalories()) * percent / 100;

                    portionCalculator.setProgress((int) (weight * percent / 100));
                    portionCalculator.setMax(percent);
                    portionCalculator.setOffset((int) energy);

                    fragment.setCalories(energy);
                }
            }
        }
    }

    /**
     * Setting the percent triggers the fragment's report, so the calculator is filled from the
     * current weight input.
     */
    protected void bindInteract(FoodInfo info, NoDishInteractFragment interactFragment) {
        interactFragment.setPercent(100);
    }
}
