/*
 * Shared base for VIP food detail screens. It holds a ProgressRange built from the entry and the
 * latest FoodInfo. onSave accepts a progress above 0 and at most 3000. It then saves with the date
 * and meal type from the intent, or asks through SendFoodOptionPicker, whose onPicked reaches the
 * same saveRecord. saveRecord sends a CalRequest. When onValue receives its reply, it sends
 * refresh and close broadcasts and opens the share dialog. Dismissing that dialog returns to
 * VipMainActivity.
 */
package com.fenbevia.foodDetect.concrete.main.common.detail.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.fenbevia.foodDetect.concrete.base.bean.DeviceEntry;
import com.fenbevia.foodDetect.concrete.base.bean.FoodInfo;
import com.fenbevia.foodDetect.concrete.base.bean.FoodItem;
import com.fenbevia.foodDetect.concrete.base.bean.MealType;
import com.fenbevia.foodDetect.concrete.base.bean.ProgressRange;
import com.fenbevia.foodDetect.concrete.base.request.CalRequest;
import com.fenbevia.foodDetect.concrete.main.common.detail.BaseFoodDetailActivity;
import com.fenbevia.foodDetect.concrete.main.common.detail.BaseFoodHeadActivity;
import com.fenbevia.foodDetect.concrete.main.common.share.ShareRemoteOptionFragment;
import com.fenbevia.foodDetect.concrete.main.vip.VipMainActivity;
import com.fenbevia.foodDetect.fragment.BaseDialogFragment;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.widget.SendFoodOptionPicker;

import java.util.Locale;

import org.threeten.bp.LocalDate;

/**
 * 基础层 VIP detail
 */
public abstract class BaseVipFoodDetailActivity extends BaseFoodHeadActivity implements SaveListener, SendFoodOptionPicker.OnPickedSendOptionListener {

    /**
     * Created in onCreate from the current entry; onSave and saveRecord skip their work while it
     * is null.
     */
    protected ProgressRange portionCalculator;
    /**
     * Set by onDetectResult; showShareDialog shows nothing until it is non-null.
     */
    protected FoodInfo foodInfo;

    public static Intent createIntent(DeviceEntry item, @Nullable MealType type, @Nullable LocalDate date){
        Intent intent = BaseFoodDetailActivity.createIntent(item);
        // Either extra may be null; onSave treats a missing date or type as a reason to open the
        // picker.
        intent.putExtra("date", date);
        intent.putExtra("type", type);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        portionCalculator = new ProgressRange(getDetail(), 0, 100, 0, 1);
    }

    @Override
    protected void onDetectResult(FoodInfo foodInfo) {
        this.foodInfo = foodInfo;
    }

    @Override
    public void onSave() {
        if (portionCalculator != null) {
            // For example, 3500 shows the maximum-weight toast, 250 goes on to save, and 0 or less
            // shows the cannot-be-zero toast.
            if (portionCalculator.getProgress() > 3000){
                showToast("食物总重量最高3000克");
            }else if (portionCalculator.getProgress() > 0){
                // 1, 选择了日期 and 餐别。 2, 弹框
                LocalDate date = (LocalDate) getIntent().getSerializableExtra("date");
                MealType type = (MealType) getIntent().getSerializableExtra("type");
                // Both values must be present to save directly; otherwise the picker's answer
                // comes back through onPicked.
                if (date == null || type == null){
                    SendFoodOptionPicker picker = SendFoodOptionPicker.create(this);
                    picker.setPickListener(this);
                    picker.show();
                }else {
                    saveRecord(date, type);
                }
            }else {
                showToast("食物总重量不能为0");
            }
        }
    }

    @Override
    public void onValue(Object viewTag, int what, ObservableResult rawResult) {
        switch (what){
            case CalRequest.TYPE_CAL:{
                trackEvent("save");
                // The reply object is the request itself, so its date goes into the refresh
                // broadcast and its intake range feeds the share dialog.
                CalRequest request = (CalRequest) rawResult;
                LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent("refresh_daily_meal").putExtra("date", request.getDate()));
                LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent("close_detecting"));
                // Passing true attaches the dismiss listener that navigates back to
                // VipMainActivity.
                showShareDialog(request.getIntake(), true);
                break;
            }
            default: super.onValue(viewTag, what, rawResult);
        }
    }

    @Override
    public void onPicked(LocalDate date, MealType type) {
        saveRecord(date, type);
    }

    protected void saveRecord(LocalDate date, MealType type){
        if (portionCalculator != null) new CalRequest(date, type, portionCalculator, this,this, this).executeAsync();
    }

    protected void showShareDialog(ProgressRange range, boolean showDialog){
        if (foodInfo != null) {
            // The intake line formats getOffset() with %d, so that value has to be an integral
            // type.
            ShareRemoteOptionFragment fragment = ShareRemoteOptionFragment.newInstance(
                    new FoodItem(range.getType().getRemark(), range.getType().getDevice().getName(),
                            foodInfo.getLevel(), String.format(Locale.CHINA, "%.0f千卡/100克", foodInfo.getCalories()), String.format(Locale.CHINA, "本次摄入%d千卡", range.getOffset())));
            if (showDialog) fragment.setDismissListener(new BaseDialogFragment.DismissListener() {
                @Override
                public void onDialogDismissed() {
                    // Posting to the decor view defers the navigation until the current dismiss
                    // callback has finished.
                    getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(BaseVipFoodDetailActivity.this, VipMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    });
                }
            });
            showFragment(fragment);
        }
    }

}
