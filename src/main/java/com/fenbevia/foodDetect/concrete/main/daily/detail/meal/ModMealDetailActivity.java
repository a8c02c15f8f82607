/*
 * Edit screen for a saved meal. It reuses NewFoodDetailActivity with both header icons hidden and
 * saves changes through a MealPresenterImpl that reads the "food_id" extra. On save, only the
 * weight and meal type reach the presenter. Its MealView callback onDeleted broadcasts refreshes
 * to the daily calories list, the daily list and MealDetailActivity, then finishes, so the detail
 * screen behind it restarts with current data.
 */
package com.fenbevia.foodDetect.concrete.main.daily.detail.meal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.fenbevia.foodDetect.concrete.detect.result.detail.newd.NewFoodDetailActivity;
import com.fenbevia.foodDetect.concrete.main.daily.detail.DailyCaloriesDetailActivity;
import com.fenbevia.foodDetect.entity.meal.FoodDetailBean;

public class ModMealDetailActivity extends NewFoodDetailActivity implements MealContract.MealView {
    /**
     * Same object as the inherited presenter, kept under the MealContract type for updateMeal.
     */
    protected MealContract.MealPresenter presenter3;

    public static Intent createIntent(Context context, String mealUuid) {
        Intent intent = new Intent(context, ModMealDetailActivity.class);
        intent.putExtra("food_id", mealUuid);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Both header icons are hidden, so this screen has no share or options actions.
        rightIcon.setVisibility(View.GONE);
        anotherRightIcon.setVisibility(View.GONE);
    }

    @Override
    protected void initPresenter() {
        presenter3 = new MealPresenterImpl(this);
        presenter = presenter3;
        // Both fields are assigned before parseIntent reads the meal uuid from the intent.
        presenter.parseIntent(getIntent());
    }

    @Override
    protected void onDetailBound(@NonNull FoodDetailBean detail) {
        // The base binding runs first, then the save button is relabelled "保存" (Save).
        super.onDetailBound(detail);
        weightFragment.setSaveText("保存");
    }

    @Override
    public void onSave(int mealType, int weight, String time) {
        // The time argument is not passed on.
        presenter3.updateMeal(weight, mealType);
    }

    @Override
    protected void applyDefaultWeight(FoodDetailBean info) {

    }

    @Override
    public void onDeleted(String msg) {
        dismissLoadingDialog();
        // Three refreshes go out before finish: the daily calories list reloads, the daily list
        // updates, and MealDetailActivity restarts itself with the edited meal.
        LocalBroadcastManager.getInstance(this)
                             .sendBroadcast(new Intent(DailyCaloriesDetailActivity.ACTION_REFRESH_DAILY_CALORIES));
        LocalBroadcastManager.getInstance(this)
                             .sendBroadcast(new Intent("update_daily_list"));
        LocalBroadcastManager.getInstance(this)
                             .sendBroadcast(new Intent(MealDetailActivity.ACTION_REFRESH_MEAL_DETAIL));
        displayToast(msg);
        finish();
    }



    @Override
    public void onShareDismissed() {

    }

    @Override
    public void onShareCompleted() {

    }

    @Override
    public String getAnalyticsCode() {
        return isYateDish ? "added_food_detail_yateDish" : "food_detail_yateDish";
    }
}
