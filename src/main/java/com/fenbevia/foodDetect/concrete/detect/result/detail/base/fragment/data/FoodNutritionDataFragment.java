/*
 * Shows a FoodDetailBean's nutrition entries as one MsgBarView row each. Each row is tagged with
 * its NutritionDataBean, so the values can be recomputed for a new weight when onWeightChanged
 * fires. The bean arrives as a Parcelable argument and is bound in onViewCreated. The more-detail
 * button opens MoreFoodDetailActivity for the bound food.
 */
package com.fenbevia.foodDetect.concrete.detect.result.detail.base.fragment.data;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbevia.baseframe.fragment.BaseFragment;
import com.fenbevia.baseframe.widget.itemView.MsgBarView;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.detect.result.detail.more.MoreFoodDetailActivity;
import com.fenbevia.foodDetect.concrete.detect.result.detail.newd.FoodWeightPickFragment;
import com.fenbevia.foodDetect.entity.meal.FoodDetailBean;

import java.util.ArrayList;
import java.util.List;

public class FoodNutritionDataFragment extends BaseFragment implements View.OnClickListener, FoodWeightPickFragment.WeightChangeListener {

	public static final String BEAN_KEY = "bean";
	private LinearLayout nutritionLayout;
	private TextView moreDetailButton;
	private FoodDetailBean foodDetail;
	private List<MsgBarView> nutritionViews;

	public FoodNutritionDataFragment() {

	}

	public static Bundle newArguments(FoodDetailBean foodDetail){
		Bundle bundle = new Bundle();
		bundle.putParcelable(BEAN_KEY, foodDetail);
		return bundle;
	}

	@Override
	public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_food_nutrition, container, false);
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		nutritionLayout = (LinearLayout) view.findViewById(R.id.ll_nutrition);
		moreDetailButton = (TextView) view.findViewById(R.id.tv_more_detail);
		moreDetailButton.setOnClickListener(this);

		Bundle bundle = getArguments();
		if (bundle != null){
			// Binding happens here, once the views exist, because populateNutrition builds no rows
			// before moreDetailButton is set.
			populateNutrition(bundle.<FoodDetailBean>getParcelable(BEAN_KEY));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_more_detail:
				Context activityContext = getContext();
				// Uses the food uuid when it is present and otherwise falls back to the bean's own
				// uuid.
				String uuid = foodDetail.getFoodUuid();
				if (uuid == null) {
					uuid = foodDetail.getUuid();
				}
				// Relies on foodDetail having been stored by populateNutrition before the button
				// is clicked.
				activityContext.startActivity(MoreFoodDetailActivity.createIntent(foodDetail.getDetectId(), uuid, 1, activityContext));
				logOperation("goto_more_elements");
				break;
		}
	}

	public void populateNutrition(FoodDetailBean foodDetail) {
		// The bean is stored even when the early return below skips building rows, so onClick can
		// still use it.
		this.foodDetail = foodDetail;
		if (moreDetailButton == null
				|| foodDetail == null) {
			return;
		}
		List<FoodDetailBean.NutritionDataBean> nutritionData = foodDetail.getNutritionData();
		// A fresh list is created on each call. If the nutrition list is null, this list stays
		// empty and later weight changes update nothing.
		nutritionViews = new ArrayList<>();
		if (nutritionData != null) {
			for (int i = 0; i < nutritionData.size(); i++) {
				FoodDetailBean.NutritionDataBean nutritionBean = nutritionData.get(i);
				MsgBarView itemView = new MsgBarView(getContext());
				itemView.setTitle(nutritionBean.getName());
				// Rows start at the bean's weight: 100 g, or a yate dish's own weight.
				itemView.setMsg(nutritionBean.getValueAndUnit((int) foodDetail.getWeight()));
				itemView.setTag(nutritionBean);
				nutritionLayout.addView(itemView);
				nutritionViews.add(itemView);
			}
		}
	}

	protected void updateNutritionValues(int weight){
		// The list is null until populateNutrition has built it, so weight changes that arrive
		// earlier are ignored.
		if(nutritionViews != null){
			for (MsgBarView nutritionView : nutritionViews){
				// Each row recomputes its value from the bean in its tag, so no other per-row
				// state has to be kept.
				nutritionView.setMsg(((FoodDetailBean.NutritionDataBean)nutritionView.getTag()).getValueAndUnit(weight));
			}
		}
	}

	@Override
	public void onWeightChanged(int weight) {
		// Invoked through the WeightChangeListener interface with the newly chosen weight, which
		// is applied to every row.
		updateNutritionValues(weight);
	}
}
