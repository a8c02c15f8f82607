/*
 * Shows the captured picture and food name while the food detail for one detection is being
 * computed, then moves on to NewFoodDetailActivity. initView reads the launch extras, creates a
 * ComputePresenterImpl bound to this view and starts the request. The presenter answers through
 * showError or onDetectSuccess.
 */
package com.fenbevia.foodDetect.concrete.detect.result.detail.vip.auto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.baseframe.activity.BaseFragmentActivity;
import com.fenbevia.baseframe.imageLoader.ImageUtil;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.detect.result.detail.newd.NewFoodDetailActivity;
import com.fenbevia.foodDetect.entity.meal.FoodDetailBean;

public class VipAutoComputeActivity extends BaseFragmentActivity implements DetectComputeContract.View2 {
    public static final String EXTRA_FOOD_UUID = "foodUUid";
    public static final String EXTRA_DETECT_ID = "detectId";
    public static final String EXTRA_IMG_PATH = "imgPath";
    public static final String EXTRA_FOOD_NAME = "foodName";
    private ImageView contentImage;
    private TextView nameView;
    private DetectComputeContract.Presenter presenter;
    private String imgPath;

    /**
     * Writes the extras under the EXTRA_* keys that initView reads back.
     */
    public static Intent createIntent(Context context, String foodUuid, int detectId, String imgPath, String foodName) {
        Intent intent = new Intent(context, VipAutoComputeActivity.class);
        intent.putExtra(EXTRA_FOOD_UUID, foodUuid).putExtra(EXTRA_DETECT_ID, detectId)
                .putExtra(EXTRA_IMG_PATH, imgPath).putExtra(EXTRA_FOOD_NAME, foodName);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_vip_auto_compute);
        // The presenter must exist before requestFoodDetail is called at the end of this method.
        presenter = new ComputePresenterImpl(this);
        contentImage = (ImageView) findViewById(R.id.iv_content);
        nameView = (TextView) findViewById(R.id.tv_name);
        //检测图片路径
        imgPath = getIntent().getStringExtra(EXTRA_IMG_PATH);
        //检测id
        int detectId = getIntent().getIntExtra(EXTRA_DETECT_ID, -1);
        //食物id
        String foodId = getIntent().getStringExtra(EXTRA_FOOD_UUID);
        // imgPath is kept in a field because onDetectSuccess passes it on to the next screen.
        String foodName = getIntent().getStringExtra(EXTRA_FOOD_NAME);
        ImageUtil.getInstance().loadImage(imgPath, contentImage);
        nameView.setText(foodName);
        // A missing detect id arrives as -1 and is passed on unchanged.
        presenter.requestFoodDetail(foodId, detectId);
    }

    @Override
    public void showError(String msg) {
        // Errors are only shown as a toast; the screen stays open.
        displayToast(msg);
    }

    @Override
    public void onDetectSuccess(FoodDetailBean foodDetail) {
        displayToast("识别完成");
        startActivity(NewFoodDetailActivity.createIntent(this, foodDetail, imgPath));
        // finish() removes this waiting screen from the back stack, so going back from the detail
        // screen does not return here.
        finish();
    }
}
