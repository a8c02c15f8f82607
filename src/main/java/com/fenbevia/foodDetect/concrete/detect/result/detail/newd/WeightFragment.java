/*
 * Shows a wheel of whole weights from MIN_WEIGHT to MAX_WEIGHT in a frameless dialog and reports
 * the chosen weight to a host that implements OnWeightSelectedListener. The value given to
 * newInstance is stored in the arguments. onCreateView clamps it and turns it into a wheel index
 * by subtracting one, and onClick adds the one back. That offset only holds while the item list
 * starts at MIN_WEIGHT = 1.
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

public class WeightFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String initWeight = "init_weight";
    public static final int MAX_WEIGHT = 3000;
    public static final int MIN_WEIGHT = 1;
    /**
     * Used when there are no arguments or the argument key is missing.
     */
    public static final int DEFAULT_WEIGHT = 101;
    private LoopView loopView;
    private OnWeightSelectedListener listener;

    public static WeightFragment newInstance(int initWeight) {
        WeightFragment fragment = new WeightFragment();
        Bundle bundle = new Bundle(2);
        // Negative weights are stored as 0, which onCreateView places on index 0, the item "1".
        bundle.putInt(WeightFragment.initWeight, initWeight < 0 ? 0 : initWeight);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onSetDialogStyle() {
        setStyle(STYLE_NO_FRAME, R.style.no_dim_dialog_style);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Same lookup order as in the other pickers: context, then target fragment, then parent
        // fragment; the first match wins, and otherwise listener stays null.
        if (context instanceof OnWeightSelectedListener) {
            listener = (OnWeightSelectedListener) context;
            return;
        }
        if (getTargetFragment() instanceof OnWeightSelectedListener) {
            listener = (OnWeightSelectedListener) getTargetFragment();
            return;
        }
        if (getParentFragment() instanceof OnWeightSelectedListener) {
            listener = (OnWeightSelectedListener) getParentFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.percent_layout, null);
        view.findViewById(R.id.common_done).setOnClickListener(this);
        view.findViewById(R.id.common_blank).setOnClickListener(this);
        int initWeight = DEFAULT_WEIGHT;
        if (getArguments() != null) {
            initWeight = getArguments().getInt(WeightFragment.initWeight, DEFAULT_WEIGHT);
        }
        // Values above MAX_WEIGHT are replaced by it; for example, 5000 becomes 3000 and opens on
        // the last item, index 2999.
        if (initWeight < 0 || initWeight > MAX_WEIGHT) {
            initWeight = MAX_WEIGHT;
        }
        loopView = (LoopView) view.findViewById(R.id.common_loop_view);
        List<String> weightList = new ArrayList<>(MAX_WEIGHT);
        // Item i sits at index i - 1, so 3000 strings are built: "1" at index 0 through "3000" at
        // index 2999.
        for (int i = MIN_WEIGHT; i <= MAX_WEIGHT; i++) weightList.add(String.valueOf(i));
        loopView.setItems(weightList);
        loopView.setItemsVisibleCount(5);
        loopView.setTextSize(20);
        // Weight to index: 101 gives index 100, which shows "101"; a weight of 0 would give -1 and
        // is held at 0.
        int initIndex = initWeight - 1 < 0 ? 0 : initWeight - 1;
        loopView.setInitPosition(initIndex);
        loopView.setCurrentPosition(initIndex);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_done:
                if (listener != null) {
                    // Index back to weight: a selected index of 100 is reported as 101.
                    listener.onWeightSelected(loopView.getSelectedItem() + 1);
                }
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }

    public interface OnWeightSelectedListener {
        void onWeightSelected(int weight);
    }
}
