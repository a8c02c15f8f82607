/*
 * Hosts MealRecordFragment inside container_id with the fragment's own title bar turned off, so
 * only this activity's title from @InitTitle shows.
 */
package com.fenbevia.foodDetect.concrete.main.record.activity;

import android.os.Bundle;

import com.fenbevia.baseframe.activity.LoadingActivity;
import com.fenbevia.baseframe.annotation.InitTitle;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.main.record.fragment.MealRecordFragment;

@InitTitle(getTitle = R.string.meal_record)
public class MealRecordActivity extends LoadingActivity {

    private MealRecordFragment fragment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_meal_record);
        fragment = new MealRecordFragment();
        // Set before the transaction, so the fragment already has the flag when it builds its
        // view.
        fragment.setShowTitleBar(false);

        // replace, rather than add, swaps out any fragment already in container_id.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_id, fragment).commit();
    }

    @Override
    public String getAnalyticsCode() {
        return "food_record";
    }
}
