/*
 * VIP variant of the detection result screen. Launch intents carry the image file name plus an
 * optional date and meal type, which are read back both on retake and when routing to a detail
 * screen. Choosing a result starts an asynchronous food-detail request with this activity as
 * callback. onValue then opens one of three detail screens and passes every other request code to
 * the base class.
 */
package com.fenbevia.foodDetect.concrete.main.common.detect.vip;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.fenbevia.foodDetect.concrete.base.bean.Device;
import com.fenbevia.foodDetect.concrete.base.bean.DetectResult;
import com.fenbevia.foodDetect.concrete.base.bean.DeviceEntry;
import com.fenbevia.foodDetect.concrete.base.bean.FoodInfo;
import com.fenbevia.foodDetect.concrete.base.bean.MealType;
import com.fenbevia.foodDetect.concrete.base.request.FoodDetailBeanRequest;
import com.fenbevia.foodDetect.concrete.main.common.camera.vip.VipPicCaptureActivity;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.dish.VipSplashActivity;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.nondish.NoDishFoodDetailActivity;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.quant.QuantFoodDetailActivity;
import com.fenbevia.foodDetect.concrete.main.common.detect.DetectHeadActivity;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.concrete.base.request.FoodDetailRequest;

import org.threeten.bp.LocalDate;

/**
 * VIP的测试结果展示
 * 和搜索界面,二块展示
 */
public class VipPicDetectingActivity extends DetectHeadActivity {
    public static Intent newIntent(Context context, String fileName){
        // Both extras are null here, so onRetake and onValue read null date and type back.
        return newIntentWithExtras(context, fileName, null, null);
    }

    public static Intent newIntentWithExtras(Context context, String fileName, @Nullable LocalDate date, @Nullable MealType type){
        Intent intent = DetectHeadActivity.createIntent(fileName);
        // Retargeting after createIntent keeps the extras it already set.
        intent.setClass(context, VipPicDetectingActivity.class);
        // Both values are read back with getSerializableExtra and cast, so the stored types must
        // match those casts.
        intent.putExtra("date", date);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void startDetect(DetectResult result, String foodName, Device device) {
        DeviceEntry entry = new DeviceEntry(result.getDetectId(), foodName, device);
        // The VIP flow fetches the food detail first; its reply comes back through onValue with
        // request code 56.
        new FoodDetailBeanRequest(entry, this, this, this).executeAsync();
    }

    @Override
    protected Fragment createEmptyFragment() {
        return new NonDishFragment();
    }

    @Override
    public void onRetake() {
        // Passes the stored date and meal type back to the VIP camera, so a new shot keeps the
        // same context. finish closes this screen.
        startActivity(VipPicCaptureActivity.createIntent(this, (LocalDate) getIntent().getSerializableExtra("date"), (MealType) getIntent().getSerializableExtra("type")));
        finish();
    }

    @Override
    public void onValue(Object obj, int requestCode, ObservableResult request) {
        switch (requestCode){
            case FoodDetailRequest.REQUEST_TYPE:
                // The cast assumes that any reply with this code comes from a
                // FoodDetailBeanRequest, which is the kind startDetect sends.
                FoodDetailBeanRequest bean = (FoodDetailBeanRequest) request;
                FoodInfo foodInfo = (FoodInfo) obj;
                LocalDate date = (LocalDate) getIntent().getSerializableExtra("date");
                MealType type = (MealType) getIntent().getSerializableExtra("type");
                // 菜品,量化餐食,及普通餐食,进入不同的界面
                Intent intent = foodInfo.isYateDish() ? VipSplashActivity.createIntent(this, bean.getBean(), foodInfo.isQuantitative(), date, type) :
                        foodInfo.isQuantitative() ? QuantFoodDetailActivity.createIntentWithExtras(this, bean.getBean(), type, date) : NoDishFoodDetailActivity.createIntentWithExtras(this, bean.getBean(), type,  date);
                // For example, isYateDish false with isQuantitative true opens
                // QuantFoodDetailActivity, and both false opens NoDishFoodDetailActivity.
                // isYateDish true opens VipSplashActivity whatever the other flag is, and that
                // flag is passed along. The Quant and NoDish factories take type before date,
                // while the splash factory takes date before type.
                startActivity(intent);

                break;
            default:
                // Replies to any other request code get the base class's handling.
                super.onValue(obj, requestCode, request);
                break;
        }
    }
}
