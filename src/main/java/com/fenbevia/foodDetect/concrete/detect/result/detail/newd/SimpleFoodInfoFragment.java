/*
 * Shows the food's weight and calories read-only. After the parent has bound the views and shown
 * the food, the weight label is made visible and both editing layouts and the save button are
 * hidden. Because modifyLayout is now gone, onActivityCreated no longer opens the keyboard.
 */
package com.fenbevia.foodDetect.concrete.detect.result.detail.newd;

import android.os.Bundle;
import android.view.View;

/*
* 只展示重量，隐藏编辑区域和保存按钮
* */
public class SimpleFoodInfoFragment extends FoodWeightPickFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        weightView.setVisibility(View.VISIBLE);
        modifyLayout.setVisibility(View.GONE);
        dishLayout.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
    }
}
