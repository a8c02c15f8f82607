/*
 * Pairs a text field with a clear button. The button shows only while the field holds text, and a
 * click on it empties the field and, when one is set, a mirror text view. The constructor
 * registers this one object as both the click listener and the text watcher.
 */
package com.fenbevia.foodDetect.request;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 编辑时，显示清除按钮的控制逻辑
 */
public class ClearableTextWatcher implements TextWatcher, View.OnClickListener{

	private EditText inputField;
	private TextView mirrorView;	//可选，清除时一并清空的文本视图
	private View clearButton;	//键入文本时，显示的清除按钮

	public ClearableTextWatcher(EditText inputView, View clearView){
		clearView.setOnClickListener(this);
		inputView.addTextChangedListener(this);
		this.clearButton = clearView;
		this.inputField = inputView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		// Visibility is set only on text changes, so before the first edit the button keeps its
		// layout visibility.
		clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == clearButton) {
			// Clearing fires afterTextChanged with empty text, which hides the button.
			inputField.setText("");
			if (mirrorView != null) {
				mirrorView.setText("");
			}
		}
	}

	public void setMirrorView(TextView mirrorView) {
		this.mirrorView = mirrorView;
	}
}
