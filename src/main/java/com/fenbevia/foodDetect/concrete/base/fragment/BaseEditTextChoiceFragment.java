/*
 * Shows a single-field text dialog on top of BaseChoiceDialog. inflateContent adds the layout and
 * keeps its views, and the window opens with the soft keyboard up. On confirm, empty input calls
 * the getFromExtra hook; otherwise the dialog dismisses and hands the trimmed text to the
 * listener.
 */
package com.fenbevia.foodDetect.concrete.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.fragment.BaseChoiceDialog;

public class BaseEditTextChoiceFragment extends BaseChoiceDialog<String> {

    protected EditText editText;
    protected TextView titleView;
    protected TextView subtitleView;

    @Override
    protected void inflateContent(FrameLayout content, LayoutInflater inflater) {
        // editText, titleView and subtitleView stay null until this runs, so subclasses must use
        // them only after calling super.
        View rootView = inflater.inflate(R.layout.base_add_change_layout, null);
        editText = (EditText) rootView.findViewById(R.id.common_edit_text_view);
        titleView = (TextView) rootView.findViewById(R.id.title_id_1);
        subtitleView = (TextView) rootView.findViewById(R.id.title_id_2);
        content.addView(rootView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayout mainView = (LinearLayout) view.findViewById(R.id.common_linear_layout_id);
        mainView.setGravity(Gravity.TOP);
        // Pins the content to the top with a top padding of 100 converted by toPixels, keeping the
        // other paddings.
        mainView.setPadding(mainView.getPaddingLeft(), getAppManager().toPixels(100), mainView.getPaddingRight(),
                mainView.getPaddingBottom());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // The null check skips the soft-keyboard setting when the dialog has no window.
        if (null != window) {
            // 弹出时显示软键盘
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_confirm_id:
                // Trimming makes whitespace-only input count as empty, so "  " triggers
                // getFromExtra instead of confirming.
                String value = editText.getText() == null ? "" : editText.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    getFromExtra();
                } else {
                    // dismissAllowingStateLoss avoids an exception if state was already saved. The
                    // dialog closes before the listener sees the value.
                    dismissAllowingStateLoss();
                    onConfirmed(value);
                }
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * Hook for empty input. It is empty here, so confirming without text leaves the dialog open
     * with no feedback.
     */
    protected void getFromExtra() {
    }

    /**
     * With no listener set, the confirmed value is dropped.
     */
    protected void onConfirmed(String value) {
        if (null != listener) {
            listener.onConfirm(value);
        }
    }

    public void setDismissListener(ConfirmListener listener) {
        this.listener = listener;
    }

    private ConfirmListener listener;

    public interface ConfirmListener {
        void onConfirm(String content);
    }
}
