/*
 * Food detail screen built on BaseFoodDetailActivity. When the base class hands over a
 * FoodDetailBean through onDetailBound, the detail is shown in an UnVipFoodDetailFragment placed
 * in the food_weight container. The two right-hand title icons lead back to MainActivity or open a
 * share dialog, which is filled from the inherited foodDetail and presenter.
 */
package com.fenbevia.foodDetect.concrete.detect.result.detail.un_vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.fenbevia.baseframe.annotation.InitTitle;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.detect.result.detail.base.activity.BaseFoodDetailActivity;
import com.fenbevia.foodDetect.concrete.main.MainActivity;
import com.fenbevia.foodDetect.concrete.main.daily.data.fragment.waterfall.share.PicShareDataBean;
import com.fenbevia.foodDetect.concrete.main.daily.data.fragment.waterfall.share.PicShareFragment;
import com.fenbevia.foodDetect.entity.meal.FoodDetailBean;

import java.util.Locale;

@InitTitle(getTitle = R.string.food_detail)
public class UnVip_FoodDetailActivity extends BaseFoodDetailActivity implements View.OnClickListener{
    private PicShareFragment shareFragment;
    private UnVipFoodDetailFragment detailFragment;

    /**
     * Packs the launch values as extras under the keys "food_id", "img_path", "detect_id" and
     * "from".
     */
    public static Intent createIntent(Context context, String foodNumId, int detectId, String imgPath, int from) {
        Intent intent = new Intent(context, UnVip_FoodDetailActivity.class);
        intent.putExtra("food_id", foodNumId).putExtra("img_path", imgPath).putExtra("detect_id", detectId).putExtra("from", from);
        return intent;
    }

    @Override
    protected void onDetailBound(@NonNull FoodDetailBean foodDetailBean) {
        // A fragment instance that is not yet added is reused; once added, a new instance is
        // created and given the new arguments before the transaction.
        if (detailFragment == null || detailFragment.isAdded()) {
            detailFragment = new UnVipFoodDetailFragment();
        }
        Bundle arguments = UnVipFoodDetailFragment.createArguments(foodDetailBean);
        detailFragment.setArguments(arguments);
        // replace removes whatever fragment is in the food_weight container, so repeated binds
        // leave a single detail fragment there.
        fragmentManager.beginTransaction().replace(R.id.food_weight, detailFragment).commit();
    }

    @Override
    protected void onRightIconClick(View view) {
        // CLEAR_TOP finishes the activities above an existing MainActivity in the task.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        logOperation("goto_record");
    }

    @Override
    protected void onAnotherRightIconClick(View view) {
        // The share fragment is created once and reused on later clicks, but its data is set again
        // before every show.
        if (shareFragment == null) {
            shareFragment = new PicShareFragment();
        }
        // When getPercentage() is 0 the share uses getCalories(); otherwise it uses
        // getTotalCalories(). The getScalories() value is formatted to two decimals with
        // Locale.CHINA, so the decimal separator is a dot.
        PicShareDataBean data = new PicShareDataBean(foodDetail.getName(), foodDetail.getLevel(),
                foodDetail.getPercentage() == 0 ? foodDetail.getCalories() : foodDetail.getTotalCalories(),
                String.format(Locale.CHINA, "%.2f千卡/100克", foodDetail.getScalories()), presenter.getSharePic());
        PicShareFragment.setShareData(shareFragment, data);
        shareFragment.show(getSupportFragmentManager(), "tag");
        logOperation("goto_share");
    }

    @Override
    public String getAnalyticsCode() {
        return "recognition_food_detail_non_vip";
    }
}
