/*
 * Edit screen for a logged dish. It reuses the dish detail screen but loads the record by uuid
 * with MealDetailRequest, and on save it uploads the edited portion for that same record rather
 * than adding a new one. The loaded MealFood is kept in mealDetail and sets the portion
 * calculator's bounds before the dish interaction fragment is bound. After a successful upload it
 * broadcasts both MealDetailActivity.UPDATE_ACTION and MealFoodDetailActivity.REFRESH_ACTION, so
 * the meal list and the detail screen reload, and then it closes.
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
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.dish.DishFoodDetailActivity;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.dish.DishInteractFragment;
import com.fenbevia.foodDetect.net.ObservableResult;

import org.threeten.bp.LocalDate;

@PageTrack(value = "added_food_detail_yateDish")
public class ModDishFoodActivity extends DishFoodDetailActivity {

    /**
     * The base intent needs a meal type and a date; BREAKFAST and today are passed, and saveRecord
     * here ignores both.
     */
    public static Intent createModifyIntent(Context context, DeviceEntry entry) {
        Intent intent = createIntent(context, entry, MealType.BREAKFAST, LocalDate.now());
        intent.setClass(context, ModDishFoodActivity.class);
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
        // Assigned before the super call; bindInteractFragment returns early while mealDetail is
        // null.
        mealDetail = (MealFood) info;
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
    protected void bindInteractFragment(FoodInfo info, DishInteractFragment fragment) {
        // The save label is set even when the method returns early below.
        fragment.setSaveText(getApp().getString(R.string.common_save));
        if (mealDetail == null || portionCalculator == null) {
            return;
        }
        // The bounds come from the loaded record, max from its percentage and min from its unit
        // id, and are set before the base binding runs.
        portionCalculator.setMax(mealDetail.getPercentage());
        portionCalculator.setMin(mealDetail.getMsUnitId());
        super.bindInteractFragment(info, fragment);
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
