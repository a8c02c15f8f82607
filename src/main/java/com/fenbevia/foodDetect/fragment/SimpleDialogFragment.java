/*
 * Builds a two-button text dialog on top of BaseChoiceDialog. The factory stores the message, both
 * button labels and a reverse flag in the arguments bundle. onCreateView fills those strings into
 * the views the base class built, and onClick sends the two buttons to confirm or cancel. With the
 * reverse flag set, the right button cancels and the left one confirms, so the meanings swap
 * without swapping the labels.
 */
package com.fenbevia.foodDetect.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;

public class SimpleDialogFragment<T> extends BaseChoiceDialog<T> implements View.OnClickListener {

	/**
	 * Argument key for the flag that swaps which button confirms and which cancels.
	 */
	public static final String reverseKey = "reverse";

	/**
	 * Shorthand with no listener, no item and the normal button meaning.
	 */
	public static <T> SimpleDialogFragment<T> newInstance(String content, String left, String right) {
		return create(content, left, right, false, null, null);
	}

	public static <T> SimpleDialogFragment<T> create(String content, String left, String right, boolean reverseCallback, ChoiceListener<T> choiceListener, T item) {

		Bundle bundle = new Bundle(3);
		bundle.putString("content", content);
		bundle.putString("left", left);
		bundle.putString("right", right);
		bundle.putBoolean(reverseKey, reverseCallback);

		SimpleDialogFragment<T> simpleDialogFragment = new SimpleDialogFragment<>();
		simpleDialogFragment.setChoice(choiceListener, item);
		simpleDialogFragment.setArguments(bundle);

		return simpleDialogFragment;
	}

	@Override
	protected void inflateContent(FrameLayout container, LayoutInflater inflater) {
		container.addView(inflater.inflate(R.layout.simple_text_layout, null));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Read from the arguments on every click; a missing key defaults to false, which keeps the
		// normal mapping.
		boolean reverse = getArguments().getBoolean(reverseKey, false);
		switch (id) {
			case R.id.common_confirm_id:
				if (reverse) {
					cancel();
				} else {
					confirm();
				}
				break;
			case R.id.common_cancel_id:
				if (reverse) {
					confirm();
				} else {
					cancel();
				}
				break;
			// Any other view is left to the base class handler.
			default:
				super.onClick(v);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = super.onCreateView(inflater, container, savedInstanceState);
		// If the base class returns no view, the texts are not set; a missing string key shows as
		// empty text.
		if (contentView != null) {
			Bundle bundle = getArguments();
			((TextView) contentView.findViewById(R.id.common_dialog_content_id)).setText(bundle.getString("content", ""));
			((TextView) contentView.findViewById(R.id.common_cancel_id)).setText(bundle.getString("left", ""));
			((TextView) contentView.findViewById(R.id.common_confirm_id)).setText(bundle.getString("right", ""));
		}
		return contentView;
	}
}
