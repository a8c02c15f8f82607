/*
 * Food-detail screen that embeds a FoodWeightPickFragment and handles saving and sharing. Once the
 * base class has bound the detail, onDetailBound passes the bean to the weight fragment and links
 * it to dataFragment. onSave pushes the weight and percent to the presenter and shows the object
 * presenter.createDialog returns. navigateToMain opens a share sheet. Finishing or dismissing the
 * share returns to MainActivity.
 */
package com.fenbevia.foodDetect.concrete.detect.result.detail.newd;

import a.a.a.b.e;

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

/*
识别食物结果新版
* */
@InitTitle
public class NewFoodDetailActivity extends BaseFoodDetailActivity implements PicShareFragment.ShareCallback {

    protected FoodWeightPickFragment weightFragment;
    /**
     * Created by presenter.createDialog on the first save and reused on later saves.
     */
    private e dialog;
    private PicShareFragment shareFragment;
    protected boolean isYateDish;

    public static Intent createIntent(Context context, FoodDetailBean detailBean, String imgPath) {
        Intent intent = new Intent(context, NewFoodDetailActivity.class);
        intent.putExtra("bean", detailBean).putExtra("img_path", imgPath);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rightIcon.setVisibility(View.GONE);
        anotherRightIcon.setVisibility(View.GONE);
    }

    @Override
    protected void initFragments() {
        super.initFragments();
        // Subclasses supply a different weight fragment by overriding createWeightFragment.
        weightFragment = createWeightFragment();
    }

    @Override
    protected void onDetailBound(@NonNull FoodDetailBean detail) {
        Bundle b = FoodWeightPickFragment.createArguments(detail);
        // The arguments must be set before the transaction runs so that the fragment's
        // onViewCreated finds the bean.
        weightFragment.setArguments(b);
        fragmentManager.beginTransaction().replace(R.id.food_weight, weightFragment).commit();
        // commit only schedules the transaction, so the target fragment set here is in place when
        // the weight fragment's onAttach reads it. Request code 100 goes along unused by the
        // weight fragment.
        weightFragment.setTargetFragment(dataFragment, 100);
        isYateDish = detail.isYateDish();
    }


    @Override
    public void onError(String error) {
        dismissLoadingDialog();
        displayToast(error);
    }

    @Override
    public void navigateToMain(String twType) {
        if (shareFragment == null)
            shareFragment = new PicShareFragment();
        // The calories come from the weight fragment, so they reflect the chosen amount. The
        // per-100g value is printed with two decimals; for example, 52.0 and "kcal" give
        // "52.00kcal/100克".
        PicShareDataBean dataBean = new PicShareDataBean(foodDetail.getName(), foodDetail.getLevel(), weightFragment.getCalories(), String.format(Locale.CHINA,
                "%1$.2f%2$s/100克", foodDetail.getScalories(), foodDetail.getCaloriesUnit()), presenter.getImgPath());
        PicShareFragment.setShareData(shareFragment, dataBean);
        shareFragment.show(getSupportFragmentManager(), "tag");

    }

    @Override
    public void onSave(int percent, int weight, String twType) {
        // The presenter gets the new weight and percent before the dialog is shown.
        presenter.updateWeight(weight, percent);
        if (dialog == null)
            dialog = presenter.createDialog(this);
        dialog.t();
    }

    @Override
    public void onShareCompleted() {
        // Returns to an existing MainActivity and clears the activities above it; a dismissed
        // share does the same, while a failed share stays on this screen.
        startActivity(new Intent(NewFoodDetailActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    public void onShareFailed() {

    }

    @Override
    public void onShareDismissed() {
        startActivity(new Intent(NewFoodDetailActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    public String getAnalyticsCode() {
        // isYateDish is set in onDetailBound, so before the detail is bound the non-yate-dish code
        // is reported.
        return isYateDish ? "food_detail_yateDish" : "food_detail_non_yateDish";
    }

    protected FoodWeightPickFragment createWeightFragment() {
        return new FoodWeightPickFragment();
    }
}
