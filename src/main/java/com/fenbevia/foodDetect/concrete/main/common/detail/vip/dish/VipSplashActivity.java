/*
 * Shows a splash with the entry's image and device name, then after 2.5 seconds opens either the
 * quantity detail screen or the dish detail screen and finishes itself. createIntent packs the
 * entry, the optional date and meal type, and the choice flag into extras. initialize reads them
 * back and forwards the date and type to the chosen screen.
 */
package com.fenbevia.foodDetect.concrete.main.common.detail.vip.dish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.activity.BaseFragmentActivity;
import com.fenbevia.foodDetect.concrete.base.bean.DeviceEntry;
import com.fenbevia.foodDetect.concrete.base.bean.MealType;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.quant.QuantFoodDetailActivity;
import com.fenbevia.foodDetect.imageLoader.ImageLoaderManager;

import org.threeten.bp.LocalDate;

public class VipSplashActivity extends BaseFragmentActivity {

    public static Intent createIntent(Context context, DeviceEntry entry, boolean useDishNew) {
        return createIntent(context, entry, useDishNew, null, null);
    }

    public static Intent createIntent(Context context, DeviceEntry entry, boolean useDishNew, @Nullable LocalDate dateTime, @Nullable MealType mealType) {
        Intent intent = new Intent(context, VipSplashActivity.class);
        intent.putExtra("detail", entry);
        intent.putExtra("date", dateTime);
        intent.putExtra("type", mealType);
        intent.putExtra("quantity", useDishNew);
        return intent;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        setContentView(R.layout.vip_food_detail_splash_layout);

        final DeviceEntry entry = (DeviceEntry) getIntent().getSerializableExtra("detail");
        // Without an entry there is nothing to show or forward, so the activity closes at once.
        if (entry == null) {
            finish();
            return;
        }

        ImageView imageView = (ImageView) findViewById(R.id.common_image_view);
        ImageLoaderManager.getInstance().load("file://" + entry.getRemark(), imageView);
        TextView textView = (TextView) findViewById(R.id.name);
        // A missing device or device name leaves the label empty.
        textView.setText((entry.getDevice() == null || entry.getDevice().getName() == null) ? "" : entry.getDevice().getName());

        final LocalDate dateTime = (LocalDate) getIntent().getSerializableExtra("date");
        final MealType type = (MealType) getIntent().getSerializableExtra("type");

        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag defaults to false, so an intent without it opens
                // DishFoodDetailActivity. Both target factories take the type before the date.
                // Finishing afterwards removes the splash from the back stack.
                startActivity(getIntent().getBooleanExtra("quantity", false)
                        ? QuantFoodDetailActivity.createIntentWithExtras(VipSplashActivity.this, entry, type, dateTime)
                        : DishFoodDetailActivity.createIntent(VipSplashActivity.this, entry, type, dateTime)
                );
                finish();
            }
        }, 2500L);
    }

}
