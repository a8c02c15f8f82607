/*
 * Edit screen for a logged food that is not a dish. It reuses the non-dish detail screen but loads
 * the existing record by uuid through MealDetailRequest and, on save, uploads the edited portion
 * for that record. When the MealFood arrives, its eaten weight is rescaled by the record's
 * percentage before the base class handles it. The percentage and the rescaled weight are then put
 * into the interaction fragment after the base binding. A successful upload broadcasts
 * MealDetailActivity.UPDATE_ACTION and MealFoodDetailActivity.REFRESH_ACTION, so the meal list and
 * the detail screen reload, and then the screen closes.
 */
package com.fenbevia.foodDetect.concrete.main.common.detail.vip.meal;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.concrete.base.bean.DeviceEntry;
import com.fenbevia.foodDetect.concrete.base.bean.FoodInfo;
import com.fenbevia.foodDetect.concrete.base.bean.MealType;
import com.fenbevia.foodDetect.concrete.base.bean.MealFood;
import com.fenbevia.foodDetect.concrete.base.request.FoodDetailRequest;
import com.fenbevia.foodDetect.concrete.base.request.IntakeUploadRequest;
import com.fenbevia.foodDetect.concrete.base.request.MealDetailRequest;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.nondish.NoDishFoodDetailActivity;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.nondish.NoDishInteractFragment;
import com.fenbevia.foodDetect.net.ObservableResult;

import org.threeten.bp.LocalDate;

@PageTrack(value = "food_detail_yateDish")
public class ModNotDishFoodActivity extends NoDishFoodDetailActivity {

    /**
     * BREAKFAST and today only fill in the base intent; saveRecord here ignores them.
     */
    public static Intent createModifyIntent(Context context, DeviceEntry entry) {
        Intent intent = createIntentWithExtras(context, entry, MealType.BREAKFAST, LocalDate.now());
        intent.setClass(context, ModNotDishFoodActivity.class);
        return intent;
    }

    private MealFood mealDetail;

    @Override
    protected FoodDetailRequest createLoader(DeviceEntry entry) {
        return new MealDetailRequest(entry.getDevice().getUuid(), this, this, this);
    }

    @Override
    protected void onDetectResult(FoodInfo info) {
        // Results that are not MealFood are dropped before they reach the base class.
        if (!(info instanceof MealFood)) {
            return;
        }
        mealDetail = (MealFood) info;
        // Rescales the eaten weight by the percentage: 50 at 25 becomes 50 * 100 / 25 = 200. It
        // changes the record itself before the base class reads it. Because this is double
        // arithmetic, a percentage of 0 gives Infinity, or NaN when the weight is also 0.
        mealDetail.setAteWeight(mealDetail.getAteWeight() * 100.0 / mealDetail.getPercentage());
        super.onDetectResult(info);
        setFoodName(mealDetail.getName() == null ? "" : mealDetail.getName());
        loadImage(mealDetail.getImg() == null ? "" : mealDetail.getImg());
    }

    @Override
    protected void applyScrollAlpha(float alpha, ImageView backView, ImageView shareView, ImageView rightTopView) {
        super.applyScrollAlpha(alpha, backView, shareView, rightTopView);
        backView.setImageResource(alpha < 0.85f ? R.drawable.ico_return_white : R.drawable.ico_return_black);
    }

    @Override
    protected void bindInteract(FoodInfo info, NoDishInteractFragment fragment) {
        // The base binding runs first; the save label and the record's percent and rescaled weight
        // are applied after it.
        super.bindInteract(info, fragment);
        fragment.setSaveText(getApp().getString(R.string.common_save));
        // Until a MealFood loads, only the save label is set.
        if (mealDetail == null) {
            return;
        }
        fragment.setPercent(mealDetail.getPercentage());
        fragment.setWeightInput(mealDetail.getAteWeight());
    }

    @Override
    protected void saveRecord(LocalDate date, MealType type) {
        if (portionCalculator != null) {
            new IntakeUploadRequest(getDetail().getDevice().getUuid(), portionCalculator, this, this, this).executeAsync();
        }
    }

    @Override
    public void onValue(Object sender, int resultId, ObservableResult request) {
        switch (resultId) {
            // A successful upload reloads both the meal list and the food detail screen, then
            // closes; any other result goes to the base class.
            case IntakeUploadRequest.requestType:
                trackEvent("save");
                LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent(MealDetailActivity.UPDATE_ACTION));
                LocalBroadcastManager.getInstance(getApp()).sendBroadcast(
                        new Intent(MealFoodDetailActivity.REFRESH_ACTION));
                finish();
                break;
            default:
                super.onValue(sender, resultId, request);
                break;
        }
    }
}
