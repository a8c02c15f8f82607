/*
 * Shows the failed-recognition screen. It chooses between the yate-dish message and the normal
 * message based on the IdentifyResultEntity passed in through newArguments. Its retake button
 * reopens photo capture.
 */
package com.fenbevia.foodDetect.concrete.detect.result.choose.fail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.baseframe.fragment.BaseFragment;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.detect.pic_capture.PicCaptureActivity;
import com.fenbevia.foodDetect.entity.meal.IdentifyResultEntity;

public class DetectFailFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Stores the entity under the same "data" key that onViewCreated reads. A null entity is
	 * allowed and leads to the normal failure layout.
	 */
	public static Bundle newArguments(IdentifyResultEntity entity) {
		Bundle bundle = new Bundle(1);
		bundle.putSerializable("data", entity);
		return bundle;
	}

	@Override
	public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_detect_fail, container, false);
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.tv_photo_again).setOnClickListener(this);

		IdentifyResultEntity entity = getArguments() == null ? null : (IdentifyResultEntity) getArguments().getSerializable("data");
		View yateDishLayoutView = view.findViewById(R.id.yate_dish_fail_layout);
		yateDishLayoutView.setVisibility(entity != null && entity.isYateDish() ? View.VISIBLE : View.GONE);
		// The normal layout's visibility is derived from the yate one, so exactly one of the two
		// layouts is shown.
		view.findViewById(R.id.normal_fail_layout).setVisibility(yateDishLayoutView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_photo_again:
				startActivity(new Intent(getContext(), PicCaptureActivity.class));
				// Finishing the host makes the capture screen replace this result screen instead
				// of stacking on top of it, so pressing back does not return here.
				getActivity().finish();
				break;
		}
	}
}
