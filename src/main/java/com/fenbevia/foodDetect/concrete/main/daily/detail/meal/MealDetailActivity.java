/*
 * Shows a saved meal by reusing NewFoodDetailActivity, adding a more-options icon and a share icon
 * to the header. The meal uuid travels in the "food_id" extra. initPresenter builds a
 * MealPresenterImpl, stores it both as presenter2 and in the inherited presenter field, and has it
 * parse the intent. The more icon opens a MealOptionsPopup. confirmDelete asks the presenter to
 * delete after a confirm dialog, and on success onDeleted broadcasts refreshes to the daily
 * screens and finishes. editMeal opens ModMealDetailActivity. A local broadcast on
 * ACTION_REFRESH_MEAL_DETAIL restarts this screen so it shows edited data.
 */
package com.fenbevia.foodDetect.concrete.main.daily.detail.meal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.fenbevia.baseframe.util.Graphic;
import com.fenbevia.baseframe.util.view.ViewCreator;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.detect.result.detail.newd.FoodWeightPickFragment;
import com.fenbevia.foodDetect.concrete.detect.result.detail.newd.NewFoodDetailActivity;
import com.fenbevia.foodDetect.concrete.detect.result.detail.newd.SimpleFoodInfoFragment;
import com.fenbevia.foodDetect.concrete.main.daily.data.fragment.waterfall.share.PicShareDataBean;
import com.fenbevia.foodDetect.concrete.main.daily.data.fragment.waterfall.share.PicShareFragment;
import com.fenbevia.foodDetect.concrete.main.daily.detail.DailyCaloriesDetailActivity;
import com.fenbevia.foodDetect.entity.meal.FoodDetailBean;

import java.util.Locale;

public class MealDetailActivity extends NewFoodDetailActivity implements MealContract.MealView, MealOptionsPopup.MealOptionsListener, MealOptionsPopup.MealOptionsDismissListener {
    /**
     * Same object as the inherited presenter, kept under the MealContract type so deleteMeal can
     * be called.
     */
    protected MealContract.MealPresenter presenter2;
    /**
     * ModMealDetailActivity.onDeleted sends this action.
     */
    public final static String ACTION_REFRESH_MEAL_DETAIL = "refresh_meal_detail";

    /**
     * Created on the first share tap and reused afterwards.
     */
    private PicShareFragment shareFragment2;

    public static Intent createIntent(Context context, String mealUuid) {
        Intent intent = new Intent(context, MealDetailActivity.class);
        // The uuid is read back by the refresh receiver and editMeal, and the whole intent goes to
        // presenter.parseIntent.
        intent.putExtra("food_id", mealUuid);
        return intent;
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes are ignored once the activity is finishing. Starting itself with CLEAR_TOP
            // under the standard launch mode finishes this instance and creates a fresh one, which
            // loads the meal again.
            if (!isFinishing()){
                String mealUuid = getIntent().getStringExtra("food_id");
                if (mealUuid!=null){
                    startActivity(MealDetailActivity.createIntent(MealDetailActivity.this, mealUuid).addFlags
                            (Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy.
        LocalBroadcastManager.getInstance(this)
                             .registerReceiver(refreshReceiver, new IntentFilter(ACTION_REFRESH_MEAL_DETAIL));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The share image goes on anotherRightIcon and the more image on rightIcon; both are made
        // visible with this activity as their click listener.
        anotherRightIcon.setImageResource(R.drawable.ico_share_1);
        rightIcon.setImageResource(R.drawable.ico_more_s);
        rightIcon.setVisibility(View.VISIBLE);
        anotherRightIcon.setVisibility(View.VISIBLE);
        rightIcon.setOnClickListener(this);
        anotherRightIcon.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    @Override
    protected FoodWeightPickFragment createWeightFragment() {
        // Replaces the base weight picker with SimpleFoodInfoFragment.
        return new SimpleFoodInfoFragment();
    }

    @Override
    public void confirmDelete() {
        // Deletion runs only from the confirm button of this dialog, which has an empty title.
        ViewCreator.showCommonDialog(this, "", "是否确认删除此记录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MealDetailActivity.this.presenter2.deleteMeal();
            }
        });
    }

    @Override
    public void editMeal() {
        String mealUuid = getIntent().getStringExtra("food_id");
        // Does nothing when the uuid is null or empty.
        if (!TextUtils.isEmpty(mealUuid)) {
            startActivity(ModMealDetailActivity.createIntent(this, mealUuid));
        }
    }

    @Override
    public void onDeleted(String msg) {
        dismissLoadingDialog();
        displayToast(msg);
        // Both refresh broadcasts are sent before finish, so the daily calories list and the daily
        // list reload without the deleted meal.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(DailyCaloriesDetailActivity
                .ACTION_REFRESH_DAILY_CALORIES));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_daily_list"));

        finish();
    }


    @Override
    protected void initPresenter() {
        // Both fields are assigned before parseIntent, so the presenter is reachable through
        // either name from then on.
        presenter2 = new MealPresenterImpl(this);
        presenter = presenter2;
        presenter.parseIntent(getIntent());
    }

    @Override
    protected void applyDefaultWeight(FoodDetailBean info) {
    }

    @Override
    protected void onDetailBound(@NonNull FoodDetailBean detail) {
        // The base binding runs first, then the save button is relabelled "保存" (Save).
        super.onDetailBound(detail);
        weightFragment.setSaveText("保存");
    }

    @Override
    protected void onRightIconClick(View v) {
        // The popup hangs below the more icon, raised by 5 dp converted to pixels.
        new MealOptionsPopup(this, this, this).showAsDropDown(v, 0, Graphic.dipToPixels(this, -5));
    }

    @Override
    public void onSave(int mealType, int weight, String time) {
        // The time argument is not used; only the weight and meal type go to the presenter.
        presenter.updateMeal(weight, mealType);
    }

    @Override
    protected void onAnotherRightIconClick(View v) {
        if (shareFragment2 == null) {
            shareFragment2 = new PicShareFragment();
        }

        // The share card carries name, level, total calories, and a per-100-gram line such as
        // "52.50千卡/100克" for scalories 52.5 and unit "千卡", plus the presenter's share picture.
        PicShareDataBean dataBean = new PicShareDataBean(foodDetail.getName(), foodDetail.getLevel(),
                foodDetail.getTotalCalories(), String.format(Locale.CHINA, "%1$.2f%2$s/100克",
                                            foodDetail.getScalories(), foodDetail.getCaloriesUnit()), presenter.getSharePic());
        // The data is set on every tap, so the reused fragment always shows the current meal.
        PicShareFragment.setShareData(shareFragment2, dataBean);
        shareFragment2.show(getSupportFragmentManager(), "tag");
    }

    @Override
    public void onShareDismissed() {

    }

    @Override
    public void onShareCompleted() {

    }


    @Override
    public String getAnalyticsCode() {
        // The analytics code depends only on the inherited isYateDish flag.
        return isYateDish ? "added_food_detail_yateDish" : "food_detail_yateDish";
    }
}
