/*
 * Reuses the base upload sheet, relabelling one button to take a camera photo and hiding the
 * camera button. These changes come after the super call, which builds and returns the view.
 */
package com.fenbevia.foodDetect.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.foodDetect.R;

public class UploadAvatarFragment extends BaseUploadFragment {

	public UploadAvatarFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		viewRawImageButton.setText(R.string.common_take_camera_photo);
		takeCameraButton.setVisibility(View.GONE);
		return view;
	}
}
