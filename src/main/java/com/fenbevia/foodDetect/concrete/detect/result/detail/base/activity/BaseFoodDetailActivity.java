/*
 * Base screen for a food's detail. It builds a picture fragment and a nutrition fragment, then
 * asks a DetailPresenterImpl to load the detail from the launch intent. When onDetailLoaded
 * arrives, it passes the picture and the bean to the fragments and swaps them into their
 * containers. Subclasses customise it by overriding initFragments or initPresenter and the empty
 * hooks onDetailBound, onRightIconClick and onAnotherRightIconClick. Clicks on the two title-bar
 * icons are routed through this activity's onClick.
 */
package com.fenbevia.foodDetect.concrete.detect.result.detail.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import com.fenbevia.baseframe.activity.LoadingActivity;
import com.fenbevia.baseframe.annotation.InitTitle;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.detect.result.detail.base.fragment.data.FoodNutritionDataFragment;
import com.fenbevia.foodDetect.concrete.detect.result.detail.base.fragment.picture.FoodPictureFragment;
import com.fenbevia.foodDetect.concrete.detect.result.detail.newd.FoodWeightPickFragment;
import com.fenbevia.foodDetect.concrete.main.MainActivity;
import com.fenbevia.foodDetect.entity.meal.FoodDetailBean;
import com.fenbevia.foodDetect.widget.title.TwoBtnScaledTitleScrollView;

@InitTitle
public abstract class BaseFoodDetailActivity extends LoadingActivity implements View.OnClickListener, FoodDetailContract.DetailView, FoodWeightPickFragment.OnSaveListener {

	protected FragmentManager fragmentManager;
	protected FoodPictureFragment pictureFragment;
	protected FoodNutritionDataFragment dataFragment;

	protected FoodDetailContract.DetailPresenter presenter;
	protected TwoBtnScaledTitleScrollView titleScrollView;
	protected ImageView rightIcon, anotherRightIcon;
	protected FoodDetailBean foodDetail;

	public static final double DEFAULT_WEIGHT = 100d;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_new_food_detail);
		titleScrollView = (TwoBtnScaledTitleScrollView) findViewById(R.id.titleScrollView);
		rightIcon = titleScrollView.getTitleBar().getIvRight();
		anotherRightIcon = titleScrollView.getTitleBar().getIvAnotherRight();
		rightIcon.setOnClickListener(this);
		anotherRightIcon.setOnClickListener(this);

		fragmentManager = getSupportFragmentManager();
		// The fragment manager and the fragments are set before the presenter starts loading,
		// because onDetailLoaded uses both of them.
		initFragments();
		initPresenter();
	}

	protected void initFragments() {
		pictureFragment = new FoodPictureFragment();
		dataFragment = new FoodNutritionDataFragment();
	}

	protected void initPresenter() {
		presenter = new DetailPresenterImpl(this);
		presenter.loadDetail(getIntent());
	}

	@Override
	public void showLoading() {
		showLoadingDialog();
	}

	@Override
	public void onDetailLoaded(@NonNull FoodDetailBean foodDetail) {
		// The weight is normalised before the bean is stored and handed to the nutrition fragment,
		// which computes its initial rows from it.
		applyDefaultWeight(foodDetail);
		this.foodDetail = foodDetail;
		dismissLoadingDialog();
		Bundle picArguments = FoodPictureFragment.createArguments(presenter.getPicture());
		Bundle dataArguments = FoodNutritionDataFragment.newArguments(foodDetail);
		// Arguments are set before the transaction, so each fragment can read them when its view
		// is created.
		pictureFragment.setArguments(picArguments);
		dataFragment.setArguments(dataArguments);
		fragmentManager.beginTransaction()
				.replace(R.id.food_picture, pictureFragment)
				.replace(R.id.food_data, dataFragment)
				.commit();
		// Called last, after the fragments are committed, so subclasses see the stored foodDetail.
		onDetailBound(foodDetail);
	}

	/**
	 * 默认是一百克
	 */
	protected void applyDefaultWeight(FoodDetailBean foodDetail) {
		// A yate dish keeps the weight it came with; any other dish is reset to DEFAULT_WEIGHT.
		if (!foodDetail.isYateDish()) {
			foodDetail.setWeight(DEFAULT_WEIGHT);
		}
	}

	protected void onDetailBound(@NonNull FoodDetailBean foodDetail) {
	}

	/**
	 * Empty by default; subclasses that react to saves override it.
	 */
	@Override
	public void onSave(int position, int weight, String foodUuid) {

	}

	@Override
	public void onError(String message) {
		// Dismisses the dialog opened by showLoading before reporting the failure as a toast.
		dismissLoadingDialog();
		displayToast(message);
	}

	@Override
	public Context getActivityContext() {
		return this;
	}

	@Override
	public void navigateToMain(String mealUuid) {
		// FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in the task and removes the
		// activities above it, including this one.
		startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_header_right_icon:
				onRightIconClick(v);
				break;
			case R.id.iv_another_right_icon:
				onAnotherRightIconClick(v);
				break;
		}
	}

	/**
	 * These are no-op hooks for the two title-bar icons; subclasses override the ones they use.
	 */
	protected void onRightIconClick(View view) {
	}

	protected void onAnotherRightIconClick(View view) {
	}

}
