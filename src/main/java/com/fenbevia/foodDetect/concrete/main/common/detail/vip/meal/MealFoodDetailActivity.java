/*
 * Shows one logged meal food, loaded by uuid through MealDetailRequest, with its eaten weight and
 * calories and a fold menu to modify or delete it. When a MealFood result arrives, onDetectResult
 * stores it in mealDetail, and the tracking, modify and delete paths depend on that field; before
 * it is set they do nothing or run only partly. Modify opens one of three edit screens depending
 * on the food's kind, and those screens broadcast REFRESH_ACTION after saving, which reloads this
 * screen. A confirmed delete sends CalDetailRequest; on its result the screen broadcasts
 * MealDetailActivity.UPDATE_ACTION so the meal list reloads, then closes.
 */
package com.fenbevia.foodDetect.concrete.main.common.detail.vip.meal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.base.bean.Device;
import com.fenbevia.foodDetect.concrete.base.bean.DeviceEntry;
import com.fenbevia.foodDetect.concrete.base.bean.FoodInfo;
import com.fenbevia.foodDetect.concrete.base.bean.MealFood;
import com.fenbevia.foodDetect.concrete.base.request.CalDetailRequest;
import com.fenbevia.foodDetect.concrete.base.request.FoodDetailRequest;
import com.fenbevia.foodDetect.concrete.base.request.MealDetailRequest;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.BaseVipFoodDetailActivity;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.InteractFragment;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.TitleFoldPopup;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.quant.ModQuantFoodActivity;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.util.BitmapUtil;

public class MealFoodDetailActivity extends BaseVipFoodDetailActivity implements TitleFoldPopup.DeleteListener,
        TitleFoldPopup.ModifyListener {
    /**
     * The edit screens broadcast this after saving so that this screen reloads the record.
     */
    public static final String REFRESH_ACTION = "refresh_meal_food_detail";

    /**
     * Builds the base detail intent from the device alone, with no other entries, and retargets it
     * to this class.
     */
    public static Intent createIntent(Context context, Device device) {
        Intent intent = BaseVipFoodDetailActivity.createIntent(new DeviceEntry(device), null, null);
        intent.setClass(context, MealFoodDetailActivity.class);
        return intent;
    }

    private MealFood mealDetail;
    /**
     * Requests the record again with the same uuid; the result goes through onValue like the first
     * load.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing()) {
                new MealDetailRequest(getDetail().getDevice().getUuid(), MealFoodDetailActivity.this,
                        MealFoodDetailActivity.this, MealFoodDetailActivity.this).executeAsync();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter(REFRESH_ACTION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    @Override
    protected Fragment createInteractFragment(String tag) {
        return new InteractFragment();
    }

    @Override
    protected FoodDetailRequest createLoader(DeviceEntry entry) {
        // Loads the record as a logged meal food by its uuid, so results arrive as MealFood rather
        // than a generic food detail.
        return new MealDetailRequest(entry.getDevice().getUuid(), this, this, this);
    }

    @Override
    protected void onDetectResult(FoodInfo info) {
        super.onDetectResult(info);
        // The fragment is found by the "interact" tag; if it is not attached or the result is not
        // a MealFood, mealDetail keeps its old value and nothing is bound.
        InteractFragment fragment = (InteractFragment) getSupportFragmentManager().findFragmentByTag("interact");
        if (fragment == null || !fragment.isAdded() || !(info instanceof MealFood)) {
            return;
        }
        mealDetail = (MealFood) info;
        InteractFragment interactFragment = fragment;
        interactFragment.setWeight(mealDetail.getAteWeight());
        interactFragment.setCalories(mealDetail.getAteCalories());
        setFoodName(mealDetail.getName() == null ? "" : mealDetail.getName());
        loadImage(mealDetail.getImg() == null ? "" : mealDetail.getImg());
        if (portionCalculator != null) {
            portionCalculator.getType().setRemark(mealDetail.getImg());
            // The offset takes the eaten calories cut down to an int, so 123.9 becomes 123.
            portionCalculator.setOffset((int) mealDetail.getAteCalories());
        }
    }

    @Override
    protected void applyScrollAlpha(float alpha, ImageView backView, ImageView shareView, ImageView rightTopView) {
        super.applyScrollAlpha(alpha, backView, shareView, rightTopView);
        // The icons switch from white to black once alpha reaches 0.85: 0.5 keeps white and 0.9
        // shows black.
        backView.setImageResource(alpha < 0.85f ? R.drawable.ico_return_white : R.drawable.ico_return_black);
        shareView.setImageResource(alpha < 0.85f ? R.drawable.ico_share_white : R.drawable.ico_share_black);
        rightTopView.setImageResource(alpha < 0.85f ? R.drawable.ico_more_white : R.drawable.ico_more_black);
    }

    @Override
    protected void onBackClick(View v) {
        super.onBackClick(v);
        // Tracking needs mealDetail to choose the dish or non-dish page name, so nothing is
        // tracked before the record loads.
        if (mealDetail != null) {
            trackOperation(mealDetail.isYateDish() ? "added_food_detail_yateDish" : "added_food_detail_non_yateDish", "back");
        }
    }

    @Override
    protected void onRightIconClick(View v) {
        if (mealDetail != null) {
            trackOperation(mealDetail.isYateDish() ? "added_food_detail_yateDish" : "added_food_detail_non_yateDish",
                    mealDetail.isYateDish() ? "goto_share" : "goto_share_added_food_detail_non_yateDish");
        }
        // share
        if (portionCalculator != null) {
            showShareDialog(portionCalculator, false);
        }
    }

    @Override
    protected void onRightIconEndClick(View v) {
        // fold
        new TitleFoldPopup(this, this, this).showAsDropDown(v, 0, BitmapUtil.dpToPx(this, -5));
    }

    @Override
    public void onModify() {
        // Before the record loads, the modify action does nothing.
        if (mealDetail != null) {
            // Quantitative foods get their own edit screen; other foods go to the dish or non-dish
            // edit screen depending on isYateDish, and each screen receives the current detail
            // entry.
            if (mealDetail.isQuantitative()) {
                // go to quantitative food mod pager
                startActivity(ModQuantFoodActivity.createModifyIntent(this, getDetail()));
            } else {
                startActivity(mealDetail.isYateDish() ? ModDishFoodActivity.createModifyIntent(this, getDetail())
                        : ModNotDishFoodActivity.createModifyIntent(this, getDetail()));
            }
        }
    }

    @Override
    public void onDelete() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Deletes by the uuid from getDetail, but only once mealDetail has loaded.
                        if (mealDetail != null) {
                            new CalDetailRequest(getDetail().getDevice().getUuid(), MealFoodDetailActivity.this,
                                    MealFoodDetailActivity.this, MealFoodDetailActivity.this).executeAsync();
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };

        new AlertDialog.Builder(this)
                .setMessage("是否确认删除此记录")
                .setPositiveButton("是", listener)
                .setNegativeButton("否", listener)
                .show();
    }


    @Override
    public void onValue(Object sender, int resultId, ObservableResult request) {
        switch (resultId) {
            // A delete result is tracked, tells the meal list to reload and closes this screen;
            // any other result, including reloads, goes to the base class.
            case CalDetailRequest.REQUEST_TYPE:
                if (mealDetail != null) {
                    trackOperation(mealDetail.isYateDish() ? "added_food_detail_yateDish" : "added_food_detail_non_yateDish",
                            "delete");
                }
                // Sent on the application's local broadcast manager, the same local bus that
                // MealDetailActivity's receiver is registered on.
                LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent(MealDetailActivity.UPDATE_ACTION));
                finish();
                break;
            default:
                super.onValue(sender, resultId, request);
                break;
        }
    }
}
