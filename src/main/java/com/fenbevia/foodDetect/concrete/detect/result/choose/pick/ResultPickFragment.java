/*
 * Lists the recognised food names from a JSON-encoded IdentifyResultEntity as clickable chips in a
 * row-wrapping flexbox. Tapping a chip logs the action and hands that chip's ResultBean to the
 * host activity when the host implements ItemPickListener.
 */
package com.fenbevia.foodDetect.concrete.detect.result.choose.pick;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.fenbevia.baseframe.fragment.BaseFragment;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.detect.result.main.DetectResultContract;
import com.fenbevia.foodDetect.entity.meal.IdentifyResultEntity;

public class ResultPickFragment extends BaseFragment implements View.OnClickListener {

	public static final String DATA_KEY = "data";
	public static final String NON_DISH_TAG = "\u975e\u83dc";
	private FlexboxLayout flexBox;

	public ResultPickFragment() {
	}

	@Override
	public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_result_show, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		flexBox = (FlexboxLayout) view.findViewById(R.id.flex_box);
		flexBox.setFlexDirection(FlexDirection.ROW);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The arguments carry JSON text under DATA_KEY rather than a serialized entity, so
			// Gson rebuilds the IdentifyResultEntity here.
			String jsonResult = bundle.getString(DATA_KEY);
			Gson gson = new Gson();
			IdentifyResultEntity identifyResultEntity = gson.fromJson(jsonResult, IdentifyResultEntity.class);
			// Adds one chip per result entry, in the order of the list.
			for (IdentifyResultEntity.ResultBean item : identifyResultEntity.getResult()) {
				flexBox.addView(createItemView(item, flexBox));
			}
		}
	}

	private View createItemView(IdentifyResultEntity.ResultBean data, ViewGroup parent) {
		TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_result_show, parent, false);
		item.setText(data.getName());
		item.setOnClickListener(this);
		// Every chip gets the same id so that onClick recognises any of them with one case; the
		// bean itself travels in the tag.
		item.setId(R.id.item_view_id);
		item.setTag(data);
		return item;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_other:
				// This case logs its own event and then continues into the item case, so both
				// events are logged and this view's tag is passed to the host.
				logOperation("goto_other_food_search");
				// falls through
			case R.id.item_view_id:
				logOperation("goto_recognition_food_detail");
				if (getActivity() instanceof DetectResultContract.ItemPickListener){
					((DetectResultContract.ItemPickListener) getActivity()).onItemPicked((IdentifyResultEntity.ResultBean)v.getTag());
				}
				break;
		}
	}

	/**
	 * Names this screen for analytics as a recognition success.
	 */
	@Override public String getAnalyticsCode() {
		return "recognition_success";
	}
}
