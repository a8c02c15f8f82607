/*
 * A capture screen that carries a meal type and date through its launching intent. When the photo
 * is ready it opens the direct result screen with those values instead of the default result
 * screen. The base class still handles the camera, the gallery, cropping and finishing.
 */
package com.fenbevia.foodDetect.concrete.detect.pic_capture;

import android.content.Context;
import android.content.Intent;

import com.fenbevia.baseframe.annotation.InitTitle;
import com.fenbevia.foodDetect.bean.MealType;
import com.fenbevia.foodDetect.concrete.detect.result.main.DirectResultShowActivity;

import org.b.a.g;

@InitTitle
public class DirectCaptureActivity extends PicCaptureActivity {

    /**
     * The extra keys "meal_type" and "meal_date" must match those read in showResult.
     */
    public static Intent createIntent(Context context, MealType mealType, g mealDate) {
        Intent intent = new Intent(context, DirectCaptureActivity.class);
        intent.putExtra("meal_type", mealType);
        intent.putExtra("meal_date", mealDate);
        return intent;
    }
    @Override
    protected void showResult(String filePath, String cropPath) {
        try{
            MealType mealType = (MealType) getIntent().getSerializableExtra("meal_type");
            g mealDate = (g) getIntent().getSerializableExtra("meal_date");
            // A missing extra becomes a RuntimeException whose message is shown as a toast, and no
            // result screen opens. onCaptureDone still finishes the activity afterwards.
            if (mealType == null)
                throw new RuntimeException("没有用餐类型");
            if (mealDate == null)
                throw new RuntimeException("没有用餐日期");
            startActivity(DirectResultShowActivity.createDirectIntent(this, mealType, mealDate, filePath, cropPath));
        }catch (RuntimeException re) {
            displayToast(re.getMessage());
        }
    }
}
