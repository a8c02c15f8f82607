/*
 * A food-detail screen that saves the food straight into a given meal. It reuses the parent's
 * intent and adds the meal type and date. On save it updates the presenter's weight and calls
 * saveMeal with the date, meal type and tableware. Any missing extra or unexpected presenter type
 * is reported as a toast instead of crashing.
 */
package com.fenbevia.foodDetect.concrete.detect.result.detail.newd;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenbevia.baseframe.annotation.InitTitle;
import com.fenbevia.baseframe.util.CalendarUtil;
import com.fenbevia.foodDetect.bean.MealType;
import com.fenbevia.foodDetect.concrete.detect.result.detail.base.activity.DetailPresenterImpl;
import com.fenbevia.foodDetect.entity.meal.FoodDetailBean;

import org.b.a.g;

@InitTitle
public class DirectFoodDetailActivity extends NewFoodDetailActivity {
    public static Intent createIntent(Context context, MealType mealType, g mealDate, FoodDetailBean detailBean, String imgPath) {
        // The parent builds the bean and image extras; setClass then retargets the same intent to
        // this activity.
        Intent intent = NewFoodDetailActivity.createIntent(context, detailBean, imgPath);
        // The date is stored as a Serializable extra and cast back to g in onSave.
        intent.putExtra("meal_type", mealType.toString()).putExtra("meal_date", mealDate);
        intent.setClass(context, DirectFoodDetailActivity.class);
        return intent;
    }

    @Override
    public void onSave(int percent, int weight, String twType) {
        try {
            // The weight and percent reach the presenter before the checks below, so they are
            // updated even when the save is then refused.
            presenter.updateWeight(weight, percent);
            String mealType = getIntent().getStringExtra("meal_type");
            g mealDate = (g) getIntent().getSerializableExtra("meal_date");
            if (TextUtils.isEmpty(mealType))
                throw new RuntimeException("用餐类型为空");
            if (mealDate == null)
                throw new RuntimeException("用餐日期为空");
            // saveMeal exists only on DetailPresenterImpl, so other presenter types are refused
            // with a message.
            if (!(presenter instanceof DetailPresenterImpl))
                throw new RuntimeException("presenter 类型不匹配");
            ((DetailPresenterImpl) presenter).saveMeal(CalendarUtil.getYYYYMMDD(mealDate), mealType, twType);

        } catch (RuntimeException e) {
            displayToast(e.getMessage());
        }
    }
}
