/*
 * Lists nutrition values for one detected food, one MsgBarView row per entry. createIntent packs
 * the detect id, food id and source. initView reads them back and asks a NutritionPresenterImpl to
 * load the data. The presenter answers through showNutrition or showError.
 */
package com.fenbevia.foodDetect.concrete.detect.result.detail.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.fenbevia.baseframe.activity.CustomTitleBarActivity;
import com.fenbevia.baseframe.annotation.InitTitle;
import com.fenbevia.baseframe.util.view.DensityUtil;
import com.fenbevia.baseframe.widget.itemView.MsgBarView;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.entity.meal.FoodDetailBean;

import java.util.List;
import java.util.Locale;

@InitTitle(getTitle = R.string.nutrition_info)
public class MoreFoodDetailActivity extends CustomTitleBarActivity implements NutritionContract.NutritionView {

    private LinearLayout contentLayout;
    private String foodId;
    private String foodName;
    private int fromSource, detectId;

    private NutritionContract.NutritionPresenter presenter;

    /**
     * Only these three extras are set here, so the "name" extra read in initView is null for
     * intents built by this method.
     */
    public static Intent createIntent(int detectId, String foodId, int from, Context context) {
        Intent intent = new Intent(context, MoreFoodDetailActivity.class);
        intent.putExtra("detect_id", detectId)
                .putExtra("id", foodId).putExtra("from", from);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_more_food_detail);
        contentLayout = (LinearLayout) findViewById(R.id.common_linear_layout_id);

        Intent intent = getIntent();
        foodId = intent.getStringExtra("id");
        foodName = intent.getStringExtra("name");
        // Both ints fall back to -1 when the extra is missing, and the presenter receives that
        // value unchanged.
        fromSource = intent.getIntExtra("from", -1);
        detectId = intent.getIntExtra("detect_id", -1);
        presenter = new NutritionPresenterImpl(this);
        presenter.loadNutrition(detectId, foodId, foodName, fromSource);
    }

    @Override
    public void showNutrition(List<FoodDetailBean.NutritionDataBean> nutritionList) {
        // A null list gives a generic error toast. An empty list adds no rows and shows nothing.
        if (nutritionList == null) {
            displayToast("未知错误");
            return;
        }

        // The counter starts at 1, so the bottom margin lands on rows 5, 10, 15 and so on. With 12
        // entries, rows 5 and 10 get it.
        int index = 1;
        for (FoodDetailBean.NutritionDataBean nutrition : nutritionList) {
            MsgBarView detailView = new MsgBarView(this);
            detailView.setTitle(nutrition.getName());
            // The number is printed with two decimals directly before the unit; for example, 3.5
            // and "mg" give "3.50mg".
            detailView.setMsg(String.format(Locale.CHINA, "%.2f%s",
                    nutrition.getNum(), nutrition.getUnit()));
            // 每5项后留出底部间距
            if (index % 5 == 0) {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; only these rows replace their
                // default params to add a 10dp bottom margin.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(this, 10));
                detailView.setLayoutParams(layoutParams);
            }
            contentLayout.addView(detailView);
            index++;
        }
    }

    @Override
    public void showError(String error) {
        displayToast(error);
    }
}
