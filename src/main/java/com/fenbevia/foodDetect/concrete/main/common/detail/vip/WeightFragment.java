/*
 * Shows a dialog with a scrolling wheel of whole weights from MIN_WEIGHT to MAX_WEIGHT and reports
 * the chosen one to a WeightListener. newInstance stores the start weight in the arguments,
 * onAttach finds the listener, and onCreateView builds the wheel at that weight. onClick sends the
 * picked value and closes the dialog.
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

public class WeightFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String INIT_WEIGHT_KEY = "init_weight";
    public static final int MIN_WEIGHT = 1;
    public static final int MAX_WEIGHT = 3000;
    public static final int DEFAULT_WEIGHT = 101;

    private LoopView loopView;
    private WeightListener listener;

    public static WeightFragment newInstance(int initWeight) {
        WeightFragment fragment = new WeightFragment();
        Bundle bundle = new Bundle(2);
        // A negative weight is stored as 0, which onCreateView later maps to the first wheel item.
        bundle.putInt(INIT_WEIGHT_KEY, initWeight < 0 ? 0 : initWeight);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupStyle() {
        setStyle(STYLE_NO_FRAME, R.style.no_dim_dialog_style);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is tried before a target fragment, and a target fragment before a
        // parent fragment. If none of them implements WeightListener, the listener stays null and
        // picks are dropped.
        if (context instanceof WeightListener) {
            listener = (WeightListener) context;
        } else if (getTargetFragment() instanceof WeightListener) {
            listener = (WeightListener) getTargetFragment();
        } else if (getParentFragment() instanceof WeightListener) {
            listener = (WeightListener) getParentFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.percent_layout, null);
        root.findViewById(R.id.common_done).setOnClickListener(this);
        root.findViewById(R.id.common_blank).setOnClickListener(this);

        int initWeight = DEFAULT_WEIGHT;
        if (getArguments() != null) {
            initWeight = getArguments().getInt(INIT_WEIGHT_KEY, DEFAULT_WEIGHT);
        }
        // A value above MAX_WEIGHT is clamped to it; for example, 5000 becomes 3000.
        if (initWeight < 0 || initWeight > MAX_WEIGHT) {
            initWeight = MAX_WEIGHT;
        }

        loopView = (LoopView) root.findViewById(R.id.common_loop_view);
        List<String> items = new ArrayList<>(MAX_WEIGHT);
        for (int i = MIN_WEIGHT; i <= MAX_WEIGHT; ++i) {
            items.add(String.valueOf(i));
        }
        loopView.setItems(items);
        loopView.setItemsVisibleCount(5);
        loopView.setTextSize(20f);
        // Item i holds weight i + 1, so weight 101 sits at index 100, and a weight of 0 is clamped
        // to index 0, which shows 1.
        int position = initWeight - 1 < 0 ? 0 : initWeight - 1;
        loopView.setInitPosition(position);
        loopView.setCurrentPosition(position);
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_done:
                if (listener != null) {
                    // Turns the selected index back into a weight (index 100 gives 101) and then
                    // falls through to default, so the dialog closes. A tap on the blank area only
                    // closes it.
                    listener.onWeightSelected(loopView.getSelectedItem() + 1);
                }
            default:
                dismiss();
                break;
        }
    }

    public interface WeightListener {
        void onWeightSelected(int weight);
    }


}
