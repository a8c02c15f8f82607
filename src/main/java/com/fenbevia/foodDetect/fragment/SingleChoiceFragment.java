/*
 * Shows a message with a single confirm button as a queued dialog. The factory stores the content,
 * the button text and the listener in plain fields. onSaveInstanceState writes the two strings
 * out, and onCreateView reads them back when the fragment is re-created. A click dismisses the
 * dialog first and then calls the listener if one is set.
 */
package com.fenbevia.foodDetect.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;

public class SingleChoiceFragment extends BaseQueueDialogFragment implements View.OnClickListener {

	private String content;
	private String confirmText;
	/**
	 * Set by setDismissListener and called only after the confirm button has dismissed the dialog.
	 */
	private ConfirmListener confirmListener;

	public interface ConfirmListener {
		void onConfirm();
	}

	/**
	 * The empty constructor lets the framework re-create the fragment, which leaves the fields
	 * null until saved state restores them.
	 */
	public SingleChoiceFragment() {
	}

	public static SingleChoiceFragment newInstance(String content, String confirmText) {
		return create(content, confirmText, null);
	}

	/**
	 * The content and text are kept with the dialog's saved state. The listener is a plain field,
	 * so a re-created instance has none.
	 */
	public static SingleChoiceFragment create(String content, String confirmText, ConfirmListener listener) {
		SingleChoiceFragment dialog = new SingleChoiceFragment();
		dialog.setContent(content);
		dialog.setConfirmText(confirmText);
		dialog.setDismissListener(listener);
		return dialog;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Saved state overrides the fields, since a re-created instance starts with both strings
		// null.
		if (savedInstanceState != null) {
			content = savedInstanceState.getString("content");
			confirmText = savedInstanceState.getString("confirmText");
		}
		View contentView = inflater.inflate(R.layout.single_choice_layout, null);

		((TextView) contentView.findViewById(R.id.common_content_id)).setText(content == null ? "" : content);
		TextView confirmButton = (TextView) contentView.findViewById(R.id.common_confirm_id);
		// A null button text falls back to the common confirm string; a null content shows as
		// empty text.
		confirmButton.setText(confirmText == null ? getString(R.string.common_confirm) : confirmText);
		confirmButton.setOnClickListener(this);

		return contentView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("content", content);
		outState.putString("confirmText", confirmText);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_confirm_id:
				// Dismissing with state loss allowed lets the click still close the dialog after
				// the host has saved its state.
				dismissAllowingStateLoss();
				if (confirmListener != null) {
					confirmListener.onConfirm();
				}
				break;
			default:
		}
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setConfirmText(String confirmText) {
		this.confirmText = confirmText;
	}

	public void setDismissListener(ConfirmListener listener) {
		this.confirmListener = listener;
	}
}
