/*
 * Variant of the result screen that also carries a meal type and a meal day. createDirectIntent
 * builds on the base intent's picture paths and adds both values, and createPresenter reads them
 * back to build a DirectResultPresenter in place of the default one.
 */
package com.fenbevia.foodDetect.concrete.detect.result.main;

import android.content.Context;
import android.content.Intent;

import com.fenbevia.baseframe.annotation.InitTitle;
import com.fenbevia.foodDetect.bean.MealType;

import org.b.a.g;

/**
 * 直接搜索的识别结果
 */
@InitTitle
public class DirectResultShowActivity extends ResultShowActivity {

    public static Intent createDirectIntent(Context context, MealType type, g mealDay, String
            cutPath, String resultPath) {

        Intent intent = createIntent(context, cutPath, resultPath);
        // The "meal_type" and "meal_date" keys must match the keys read in createPresenter, or the
        // presenter receives null values.
        intent.putExtra("meal_type", type);
        intent.putExtra("meal_date", mealDay);

        // createIntent targets ResultShowActivity, so the class is retargeted here to open this
        // subclass instead.
        intent.setClass(context, DirectResultShowActivity.class);
        return intent;
    }

    @Override
    protected DetectResultContract.Presenter createPresenter() {
        MealType type = (MealType) getIntent().getSerializableExtra("meal_type");
        g mealDay = (g) getIntent().getSerializableExtra("meal_date");
        return new DirectResultPresenter(this, type, mealDay);
    }

}
