/*
 * Passes the option chosen on the upload sheet, together with a caller-supplied image path list,
 * to an ImageListener. It registers itself as the option listener in onAttach, so forwarding
 * starts only once it is attached. With no ImageListener set, the choice is dropped.
 */
package com.fenbevia.foodDetect.fragment;

import android.content.Context;

import java.util.List;

public class UploadImgFragment extends UploadAvatarFragment implements BaseUploadFragment.OnOptionSelectedListener {

	private ImageListener imageListener;
	/**
	 * Passed on exactly as set; it is null if setImageList was never called.
	 */
	private List<String> imageList;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		setDismissListener(this);
	}

	@Override
	public void onOptionSelected(int option) {
		if (imageListener != null) {
			imageListener.onImagesSelected(option, imageList);
		}
	}

	public interface ImageListener {
		void onImagesSelected(int type, List<String> imageList);
	}

	public void setImageListener(ImageListener imageListener) {
		this.imageListener = imageListener;
	}

	public void setImageList(List<String> imagePaths) {
		imageList = imagePaths;
	}
}
