/*
 * Dialog fragment that fills itself with the image decoded from the "path" argument,
 * center-cropped, or the launcher icon if decoding returns null. It recycles the bitmap in
 * onDestroy.
 */
package com.fenbevia.foodDetect.concrete.main.common.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.fragment.BaseDialogFragment;

import java.lang.ref.WeakReference;

public class TestImgFragment extends BaseDialogFragment {

	/**
	 * Weak so the fragment does not own the bitmap; while shown, the ImageView still references
	 * it, so it stays reachable.
	 */
	private WeakReference<Bitmap> bitmapRef;

	/**
	 * Preferred factory, since onCreateView reads "path" from the arguments set here.
	 */
	public static TestImgFragment newInstance(String path) {
		TestImgFragment fragment = new TestImgFragment();
		Bundle bundle = new Bundle(1);
		bundle.putString("path", path);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		FrameLayout layout = new FrameLayout(getContext());
		ImageView imageView = new ImageView(getContext());
		imageView.setId(R.id.common_image_view_id);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		layout.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// BitmapFactory.decodeFile returns null for a missing or undecodable file, which selects
		// the launcher-icon fallback below.
		bitmapRef = new WeakReference<>(BitmapFactory.decodeFile(getArguments().getString("path")));
		if (bitmapRef.get() != null) {
			imageView.setImageBitmap(bitmapRef.get());
		} else {
			imageView.setImageResource(R.mipmap.ic_launcher);
		}
		return layout;
	}

	/**
	 * Left empty, so this dialog applies no window settings in this hook.
	 */
	@Override
	protected void applyWindowParams() {}

	/**
	 * Recycles the decoded bitmap once, and only if the weak reference still holds it; the
	 * launcher-icon fallback has nothing to recycle.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (bitmapRef.get() != null && !bitmapRef.get().isRecycled()) {
			bitmapRef.get().recycle();
		}
	}
}
