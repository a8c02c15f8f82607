/*
 * Dialog that lets the user pick one Unit from a list shown in a non-looping LoopView. newInstance
 * packs the list and an optional current unit into the arguments. onCreateView shows the unit
 * names and preselects the current unit. The done button returns the selected Unit to the listener
 * found in onAttach. The blank area and any other view only dismiss the dialog.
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
import com.fenbevia.foodDetect.concrete.base.bean.Unit;
import com.fenbevia.foodDetect.fragment.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 食物单位选择
 */

public class FoodUnitFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String INIT_TYPE_KEY = "init_type";
    private OnUnitPickedListener listener;
    private LoopView loopView;

    @Override
    protected void setupStyle() {
        setStyle(STYLE_NO_FRAME, R.style.no_dim_dialog_style);
    }

    public static FoodUnitFragment newInstance(List<Unit> units){ return newInstance(units, null); }
    public static FoodUnitFragment newInstance(List<Unit> units, Unit current){
        FoodUnitFragment fragment = new FoodUnitFragment();
        Bundle bundle = new Bundle(2);
        // The list is copied because putParcelableArrayList needs an ArrayList; a null units list
        // throws here.
        bundle.putParcelableArrayList(INIT_TYPE_KEY, new ArrayList<>(units));
        // current may be null, and onCreateView then falls back to the first position.
        bundle.putParcelable("current", current);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is checked first, then the target fragment, then the parent fragment;
        // the first match becomes the listener.
        if (context instanceof OnUnitPickedListener){
            this.listener = (OnUnitPickedListener) context;
        }else if (getTargetFragment() instanceof OnUnitPickedListener){
            this.listener = (OnUnitPickedListener) getTargetFragment();
        }else if (getParentFragment() instanceof OnUnitPickedListener){
            this.listener = (OnUnitPickedListener) getParentFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the same layout as PercentFragment, so it needs the ids common_done, common_blank
        // and common_loop_view.
        View view = inflater.inflate(R.layout.percent_layout, null);
        view.findViewById(R.id.common_done).setOnClickListener(this);
        view.findViewById(R.id.common_blank).setOnClickListener(this);
        ArrayList<Unit> units = null;
        if (getArguments() == null){
            units = new ArrayList<>(0);
        }else {
            units = getArguments().getParcelableArrayList(INIT_TYPE_KEY);
        }
        if (units == null) units = new ArrayList<>(0);
        loopView = (LoopView) view.findViewById(R.id.common_loop_view);
        List<String> list = new ArrayList<>(units.size());
        // Null names become empty strings, so each row index still matches the same index in
        // units.
        for (Unit u : units) list.add(u.getName() == null ? "" : u.getName());
        loopView.setNotLoop();
        loopView.setItems(list);
        loopView.setItemsVisibleCount(2);
        loopView.setTextSize(20);
        // The list is stored on the view so onClick can map the selected index back to a Unit
        // without reading the arguments again.
        loopView.setTag(R.id.common_data, units);
        // indexOf relies on Unit.equals; if current is absent from the list, position is -1 and is
        // reset to 0, so the first unit is selected.
        int position = units.indexOf(getArguments() == null ? new Unit() : (Unit) getArguments().getParcelable("current"));
        if (position < 0) position = 0;
        loopView.setInitPosition(position);
        loopView.setCurrentPosition(position);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_done:
                List<Unit> units = null;
                Unit selectedUnit = null;
                if (loopView.getTag(R.id.common_data) instanceof List){
                    units = (List<Unit>) loopView.getTag(R.id.common_data);
                }else{
                    units = new ArrayList<>(0);
                }
                // The bounds check covers an empty list or an out-of-range index; either leaves
                // selectedUnit null.
                if (loopView.getSelectedItem() >= 0 && loopView.getSelectedItem() < units.size()) selectedUnit = units.get(loopView.getSelectedItem());
                // The dialog stays open when there is no listener or no valid selection; only a
                // delivered pick dismisses it.
                if (listener != null && selectedUnit != null){
                    listener.onUnitPicked(selectedUnit);
                    dismiss();
                }
                break;
            default:
                dismiss();
        }
    }


    public interface OnUnitPickedListener{
        void onUnitPicked(Unit unit);
    }
}
