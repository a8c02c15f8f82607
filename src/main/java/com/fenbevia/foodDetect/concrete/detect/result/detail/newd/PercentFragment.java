/*
 * Dialog for picking a percentage in steps of ten, from 10 to 100, on a LoopView wheel.
 * newInstance stores the starting value and a request code in the arguments. onAttach finds a
 * PercentListener, and Done reports the picked value with that request code. A tap on either
 * button closes the dialog.
 */
package com.fenbevia.foodDetect.concrete.detect.result.detail.newd;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weigan.loopview.LoopView;
import com.fenbevia.baseframe.fragment.BaseDialogFragment;
import com.fenbevia.foodDetect.R;

import java.util.ArrayList;
import java.util.List;

/*
* 食物重量百分比dialog
* */
public class PercentFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final int DEFAULT_PERCENT = 30;
    public static final String INIT_PERCENT_KEY = "init_percent";
    public static final String REQUEST_CODE_KEY = "request_code";

    private PercentListener listener;
    private int requestCode;
    private LoopView loopView;

    public static PercentFragment newInstance(int currentValue) {
        return newInstance(currentValue, 0);
    }

    public static PercentFragment newInstance(int currentValue, int requestCode) {
        PercentFragment f = new PercentFragment();
        Bundle bundle = new Bundle(2);
        // Negative starting values are stored as 0, which the wheel then shows as 10.
        bundle.putInt(INIT_PERCENT_KEY, (currentValue < 0 ? 0 : currentValue));
        bundle.putInt(REQUEST_CODE_KEY, requestCode);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void onSetDialogStyle() {
        setStyle(STYLE_NO_FRAME, R.style.no_dim_dialog_style);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is looked up from the host, then the target fragment, then the parent
        // fragment. The first match wins; with none, Done only closes the dialog.
        if (context instanceof PercentListener)
            listener = (PercentListener) context;
        else if (getTargetFragment() instanceof PercentListener)
            listener = (PercentListener) getTargetFragment();
        else if (getParentFragment() instanceof PercentListener)
            listener = (PercentListener) getParentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.percent_layout, null);
        root.findViewById(R.id.common_done).setOnClickListener(this);
        root.findViewById(R.id.common_blank).setOnClickListener(this);
        requestCode = getArguments() == null ? 0 : getArguments().getInt(REQUEST_CODE_KEY, 0);
        int currentValue = getArguments() == null ? DEFAULT_PERCENT : getArguments().getInt(INIT_PERCENT_KEY, DEFAULT_PERCENT);
        // Values above 100 start the wheel at 100.
        if (currentValue < 0 || currentValue > 100)
            currentValue = 100;
        loopView = (LoopView) root.findViewById(R.id.common_loop_view);
        List<String> items = new ArrayList<>(10);
        for (int i = 1; i <= 10; i++)
            items.add(String.valueOf(i * 10));
        loopView.setItems(items);
        loopView.setItemsVisibleCount(5);
        loopView.setTextSize(20);
        // Integer division maps a value to the wheel index. For example, 45 becomes 4 - 1 = 3,
        // which shows "40"; 5 becomes 0 - 1 = -1, which is clamped to 0 ("10"); 100 becomes 9
        // ("100").
        int position = currentValue / 10 - 1;
        if (position < 0)
            position = 0;
        loopView.setInitPosition(position);
        loopView.setCurrentPosition(position);
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_done:
                if (listener != null)
                    listener.onPercentSelected((loopView.getSelectedItem() + 1) * 10, requestCode);
            // Done falls through to here, so it closes the dialog after reporting. A tap on the
            // blank area only closes it.
            default:
                dismiss();
        }
    }

    public interface PercentListener {
        void onPercentSelected(int percentage, int requestCode);
    }
}
