/*
 * Shows a two-item wheel picker in a frameless dialog and reports the chosen Tableware to a host
 * that implements OnTablewareSelectedListener. newInstance stores the starting value as a string.
 * onCreateView turns that string back into a Tableware and then into a wheel index, and onClick
 * maps the selected index back to a Tableware. indexOfTableware and tablewareFromIndex must match
 * the order of the items added to the wheel: index 0 is DISH and index 1 is BOWL.
 */
package com.fenbevia.foodDetect.concrete.detect.result.detail.newd;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weigan.loopview.LoopView;
import com.fenbevia.foodDetect.fragment.BaseDialogFragment;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.entity.Tableware;

import java.util.ArrayList;
import java.util.List;

public class TableWareFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Argument key under which newInstance stores the starting value as a string; onCreateView
     * reads it back.
     */
    public static final String initType = "init_type";
    private LoopView loopView;
    private OnTablewareSelectedListener listener;

    public static TableWareFragment newInstance(Tableware initTableware) {
        TableWareFragment fragment = new TableWareFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString(TableWareFragment.initType, initTableware.toString());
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
        // The listener is looked up in a fixed order and the first match wins: host context, then
        // target fragment, then parent fragment. If none of them implements the interface,
        // listener stays null and the done button only dismisses.
        if (context instanceof OnTablewareSelectedListener) {
            listener = (OnTablewareSelectedListener) context;
            return;
        }
        if (getTargetFragment() instanceof OnTablewareSelectedListener) {
            listener = (OnTablewareSelectedListener) getTargetFragment();
            return;
        }
        if (getParentFragment() instanceof OnTablewareSelectedListener) {
            listener = (OnTablewareSelectedListener) getParentFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout params of the layout's root are not applied.
        View view = inflater.inflate(R.layout.percent_layout, null);
        view.findViewById(R.id.common_done).setOnClickListener(this);
        view.findViewById(R.id.common_blank).setOnClickListener(this);
        // When there are no arguments, an empty string is passed on, and whatever getTableWare
        // returns, only BOWL yields index 1; every other value yields 0.
        int initIndex = indexOfTableware(Tableware.getTableWare(getArguments() == null ? "" : getArguments().getString(initType, "")));
        loopView = (LoopView) view.findViewById(R.id.common_loop_view);
        List<String> items = new ArrayList<>(2);
        items.add("盘");
        items.add("碗");
        // setNotLoop() runs before the items are set, as in the shown order; keep it ahead of
        // setItems.
        loopView.setNotLoop();
        loopView.setItems(items);
        loopView.setItemsVisibleCount(2);
        loopView.setTextSize(20);
        // Initial and current position are set to the same index so the wheel opens on the
        // starting value; for example, BOWL opens on index 1.
        loopView.setInitPosition(initIndex);
        loopView.setCurrentPosition(initIndex);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_done:
                if (listener != null) {
                    // getSelectedItem gives the wheel index, which tablewareFromIndex turns back
                    // into a Tableware.
                    int index = loopView.getSelectedItem();
                    listener.onTablewareSelected(tablewareFromIndex(index));
                }
                // The dialog is dismissed whether or not a listener was found.
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }

    /**
     * Any index other than 1, including out-of-range ones, gives DISH.
     */
    private Tableware tablewareFromIndex(int index) {
        Tableware tableware;
        switch (index) {
            case 0:
                tableware = Tableware.DISH;
                break;
            case 1:
                tableware = Tableware.BOWL;
                break;
            default:
                tableware = Tableware.DISH;
                break;
        }
        return tableware;
    }

    /**
     * Inverse of tablewareFromIndex: BOWL gives 1, and every other constant falls through with the
     * default 0.
     */
    private int indexOfTableware(Tableware tableware) {
        int index = 0;
        switch (tableware) {
            case BOWL:
                index = 1;
                break;
        }

        return index;
    }

    /**
     * Receives the choice when done is tapped; implemented by the host activity, target fragment
     * or parent fragment.
     */
    public interface OnTablewareSelectedListener {
        void onTablewareSelected(Tableware tableware);
    }
}
