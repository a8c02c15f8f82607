/*
 * Shows a manual activation panel. Its activate button sends the trimmed text to the host's
 * ManualInputListener, while cancel or a tap outside the inner panel hides the keyboard and asks
 * the host's ActivateListener to dismiss it. Both listeners come from the host context in
 * onAttach; when either is absent, its event is ignored.
 */
package com.fenbevia.foodDetect.concrete.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.fragment.BaseFragment;

public class ManualActivateFragment extends BaseFragment implements View.OnClickListener {

    private ActivateListener activateListener;
    private ManualInputListener inputListener;
    private EditText inputField;

    public interface ActivateListener {
        void onDismiss(ManualActivateFragment fragment);
    }

    public interface ManualInputListener {
        void onManualInput(String input);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each interface is checked separately, so a host may implement one, both or neither.
        if (context instanceof ActivateListener)
            activateListener = (ActivateListener) context;
        if (context instanceof ManualInputListener)
            inputListener = (ManualInputListener) context;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.manual_activate_layout, null);
        // The inner panel gets a listener whose case does nothing, so taps on it are consumed
        // instead of reaching the root view's dismiss handling.
        view.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        view.findViewById(R.id.common_activate).setOnClickListener(this);
        view.findViewById(R.id.common_cancel_id).setOnClickListener(this);
        view.setOnClickListener(this);
        inputField = (EditText) view.findViewById(R.id.common_edit_text_view);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_linear_layout_id:
                break;
            case R.id.common_activate:
                String input = inputField.getText() == null ? "" : inputField.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    // Empty or whitespace-only input shows a hint string and notifies no listener.
                    showToastRes(R.string.activate_by_hand_hint_2);
                } else {
                    if (null != inputListener) {
                        inputListener.onManualInput(input);
                    }
                }
                break;
            default:
                hideKeyboard(v);
                if (null != activateListener) {
                    activateListener.onDismiss(this);
                }
                break;
        }
    }

    /**
     * Returns the input field, which is null until createView has run.
     */
    public EditText getFromExtra() {
        return inputField;
    }
}
