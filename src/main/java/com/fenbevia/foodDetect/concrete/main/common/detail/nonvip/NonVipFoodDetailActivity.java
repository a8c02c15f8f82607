/*
 * Food detail screen for a saved non-VIP record. createLoader supplies a RecordRequest,
 * createInteractFragment supplies the non-VIP InteractFragment, and each detect result writes the
 * calories per 100 g into that fragment. Header icons switch between white and black with scroll
 * alpha. The right icon shares the food. The end icon asks for confirmation and then deletes the
 * record through DetectRequest. When the delete reply reaches onValue, the screen returns
 * RESULT_OK, sends a local refresh broadcast and finishes; every other reply goes to the
 * superclass. foodInfo is stored only while the fragment is attached, and sharing waits for it.
 */
package com.fenbevia.foodDetect.concrete.main.common.detail.nonvip;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.concrete.base.bean.DeviceEntry;
import com.fenbevia.foodDetect.concrete.base.bean.FoodInfo;
import com.fenbevia.foodDetect.concrete.base.bean.FoodItem;
import com.fenbevia.foodDetect.concrete.base.request.DetectRequest;
import com.fenbevia.foodDetect.concrete.base.request.FoodDetailRequest;
import com.fenbevia.foodDetect.concrete.base.request.RecordRequest;
import com.fenbevia.foodDetect.concrete.main.common.detail.BaseFoodDetailActivity;
import com.fenbevia.foodDetect.concrete.main.common.detail.BaseFoodHeadActivity;
import com.fenbevia.foodDetect.concrete.main.common.share.ShareRemoteOptionFragment;
import com.fenbevia.foodDetect.concrete.main.nonvip.DishIntroduceActivity;
import com.fenbevia.foodDetect.net.ObservableResult;

import java.util.Locale;

/**
 * 菜品详情(非VIP)
 */
@PageTrack(value = "shoot_food_detail_non_vip")
public class NonVipFoodDetailActivity extends BaseFoodHeadActivity implements InteractFragment.UpgradeListener {

    /**
     * Last result bound to the fragment; shareFood does nothing while it is null.
     */
    private FoodInfo foodInfo;

    public static Intent createIntent(Context context, DeviceEntry item){
        Intent intent = BaseFoodDetailActivity.createIntent(item);
        // Takes the entry extras from BaseFoodDetailActivity.createIntent and only retargets the
        // component to this class.
        intent.setClass(context, NonVipFoodDetailActivity.class);
        return intent;
    }

    @Override
    protected Fragment createInteractFragment(String userId) {
        // onDetectResult finds this fragment by the tag "interact" and casts it to the non-VIP
        // InteractFragment, so whatever is returned here must be that type.
        return new InteractFragment();
    }

    @Override
    protected void applyScrollAlpha(float alpha, ImageView back, ImageView right, ImageView deleteIcon) {
        super.applyScrollAlpha(alpha, back, right, deleteIcon);
        // One threshold drives all three icons: an alpha of 0.5 picks the white drawables, while
        // 0.85 or 0.9 picks the black ones.
        back.setImageResource(alpha < 0.85f ? R.drawable.ico_return_white : R.drawable.ico_return_black);
        right.setImageResource(alpha < 0.85f ? R.drawable.ico_share_white : R.drawable.ico_share_black);
        deleteIcon.setImageResource(alpha < 0.85f ? R.drawable.ico_delete_white : R.drawable.ico_delete_black);
    }

    @Override
    protected void onDetectResult(FoodInfo foodInfo) {
        InteractFragment fragment = (InteractFragment) getSupportFragmentManager().findFragmentByTag("interact");
        // A result that arrives before the fragment is added, or after it is removed, is dropped
        // and does not update foodInfo.
        if (fragment != null && fragment.isAdded()){
            this.foodInfo = foodInfo;
            bindFoodInfo(foodInfo, fragment);
        }
    }

    protected void bindFoodInfo(FoodInfo foodInfo, InteractFragment fragment) {
        fragment.setCameraVisibility(View.GONE);
        // The camera is hidden first so subclasses can call this and then re-show it; %.0f rounds,
        // so 123.6 calories displays as "124千卡/100克".
        fragment.setCaloriesText(String.format(Locale.CHINA, "%.0f千卡/100克", foodInfo.getCalories()));
    }

    @Override
    public void onUpgradeRequested() {
        trackEvent("goto_upgrade_by_shoot_food_detail_non_vip");
        startActivity(DishIntroduceActivity.newIntent(this));
    }

    @Override
    protected void onRightIconClick(View v) {
        shareFood();
    }

    @Override
    protected void onRightIconEndClick(View deleteIcon) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case AlertDialog.BUTTON_POSITIVE:{
                        // The positive button sends a delete through DetectRequest; its reply is
                        // handled in onValue under code 77.
                        new DetectRequest(getDetail().getName(), NonVipFoodDetailActivity.this,NonVipFoodDetailActivity.this, NonVipFoodDetailActivity.this).executeAsync();
                        break;
                    }
                    case AlertDialog.BUTTON_NEGATIVE:{
                        dialog.dismiss();
                        break;
                    }
                }
            }
        };
        // Both buttons share one listener, which tells them apart by the which code.
        new AlertDialog.Builder(this).setMessage("是否确认删除此记录").setPositiveButton("是", listener).setNegativeButton("否", listener).show();
    }

    @Override
    protected FoodDetailRequest createLoader(DeviceEntry detail) {
        // Saved records load through RecordRequest; NonVipFoodDetailActivity2 replaces this with
        // FoodDetailRequest.
        return new RecordRequest(detail.getName(), this,this, this);
    }

    protected void shareFood(){
        DeviceEntry entry = getDetail();
        // Both the entry and a bound result are needed, so a share tap before the first detect
        // result does nothing.
        if (entry != null && foodInfo != null){
            // The last FoodItem argument is left empty here; the VIP screen passes an intake line
            // in that slot.
            ShareRemoteOptionFragment fragment = ShareRemoteOptionFragment.newInstance(new FoodItem(entry.getRemark(), entry.getDevice().getName(),
                    foodInfo.getLevel(), String.format(Locale.CHINA, "%.0f千卡/100克", foodInfo.getCalories()), ""));
            showFragment(fragment);
            showProgressDialog();
        }
    }

    protected void showProgressDialog() {
        // Only records a share-tracking event; this method shows no dialog.
        trackEvent("goto_share_shoot_food_detail_non_vip");
    }

    @Override
    public void onValue(Object viewTag, int what, ObservableResult rawResult) {
        switch (what){
            case DetectRequest.REQUEST_TYPE:
                trackEvent("delete");
                setResult(RESULT_OK);
                // Sent through LocalBroadcastManager on the application context, so only receivers
                // registered in this process get the refresh.
                LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent("non_vip_refresh_meal_record"));
                finish();
                break;
            default:
                super.onValue(viewTag, what, rawResult);
        }
    }

}
