/*
 * Dialog for picking a percentage from 5 to 100 in steps of 5 on a LoopView. newInstance stores
 * the initial percent and a request code. onCreateView turns the percent into a row position. On
 * done, the listener found in onAttach gets the row's percent along with the request code, which
 * lets one listener tell several pickers apart. Any other click only dismisses the dialog.
 */
package com.fenbevia.foodDetect.concrete.main.common.detail.vip;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weigan.loopview.LoopView;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.fragment.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 百分比选择弹框
 */

public class PercentFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final int DEFAULT_PERCENT = 30;
    public static final String REQUEST_CODE_KEY = "request_code";
    public static final String INIT_PERCENT_KEY = "init_percent";
    private OnPercentPickedListener listener;
    private int requestCode;
    private LoopView loopView;

    @Override
    protected void setupStyle() {
        setStyle(STYLE_NO_FRAME, R.style.no_dim_dialog_style);
    }

    public static PercentFragment newInstance(int initPercent){ return newInstance(initPercent, 0); }
    public static PercentFragment newInstance(int initPercent, int requestCode) {
        PercentFragment fragment = new PercentFragment();
        Bundle bundle = new Bundle(2);
        // Negative values are stored as 0; the request code is stored unchanged.
        bundle.putInt(INIT_PERCENT_KEY, initPercent < 0 ? 0 : initPercent);
        bundle.putInt(REQUEST_CODE_KEY, requestCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPercentPickedListener){
            this.listener = (OnPercentPickedListener) context;
        }else if (getTargetFragment() instanceof OnPercentPickedListener){
            this.listener = (OnPercentPickedListener) getTargetFragment();
        }else if (getParentFragment() instanceof OnPercentPickedListener){
            this.listener = (OnPercentPickedListener) getParentFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.percent_layout, null);
        view.findViewById(R.id.common_done).setOnClickListener(this);
        view.findViewById(R.id.common_blank).setOnClickListener(this);
        this.requestCode = getArguments() != null ? getArguments().getInt(REQUEST_CODE_KEY, 0) : 0;
        int percent = DEFAULT_PERCENT;
        if (getArguments() == null){
            percent = DEFAULT_PERCENT;
        }else {
            percent = getArguments().getInt(INIT_PERCENT_KEY, DEFAULT_PERCENT);
        }
        // Values outside 0 to 100 are replaced by 100 and select the last row.
        if (percent < 0 || percent > 100) percent = 100;
        loopView = (LoopView) view.findViewById(R.id.common_loop_view);
        List<String> list = new ArrayList<>(20);
        for (int i = 1; i <= 20; i++) {
            // The rows read "5", "10" up to "100", so row i stands for (i + 1) * 5.
            list.add(String.valueOf(5 * i));
        }
        loopView.setItems(list);
        loopView.setItemsVisibleCount(5);
        loopView.setTextSize(20);
        // Integer division rounds down to a multiple of 5: 30 gives row 5 ("30"), and 33 also
        // gives row 5.
        int position = percent / 5 - 1;
        loopView.setInitPosition(position);
        loopView.setCurrentPosition(position);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_done:
                // Inverts the mapping in onCreateView; for example, row 19 reports 100.
                if (listener != null) listener.onPercentPicked((loopView.getSelectedItem() + 1) * 5, requestCode);
                // Dismisses even when no listener was found.
                dismiss();
                break;
            default: dismiss();
        }
    }

    public interface OnPercentPickedListener{
        void onPercentPicked(int percent, int requestCode);
    }
}
