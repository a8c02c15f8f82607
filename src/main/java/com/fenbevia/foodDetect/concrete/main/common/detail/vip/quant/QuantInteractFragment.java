/*
 * Supplies the count and unit controls under a food detail: a three-character count field, a unit
 * label that opens a unit picker, and a save button. The unit list and the selected unit live as
 * tags on the unit label. Each count edit, unit pick or setCount ends in getFromExtra, which
 * reports the current count and unit to the host activity's UnitChangeListener. The host is found
 * in onAttach, so a host that implements neither interface gets no saves or reports. addExtraView
 * must run first, and setUnits must come before selectUnit.
 */
package com.fenbevia.foodDetect.concrete.main.common.detail.vip.quant;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.base.bean.Unit;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.FoodUnitFragment;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.InteractFragment;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.SaveListener;

import java.util.ArrayList;
import java.util.List;

public class QuantInteractFragment extends InteractFragment
        implements TextWatcher, View.OnClickListener, FoodUnitFragment.OnUnitPickedListener {
    private TextView unitView, saveView;
    private EditText countEdit;
    private SaveListener saveListener;
    private UnitChangeListener unitListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SaveListener) {
            saveListener = (SaveListener) context;
        }
        if (context instanceof UnitChangeListener) {
            unitListener = (UnitChangeListener) context;
        }
    }

    @Override
    protected void addExtraView(FrameLayout root, LayoutInflater inflater) {
        super.addExtraView(root, inflater);
        View extra = inflater.inflate(R.layout.quant_food_interact_layout, null);
        extra.findViewById(R.id.food_dish_unit).setOnClickListener(this);

        saveView = (TextView) extra.findViewById(R.id.common_save);
        saveView.setOnClickListener(this);
        countEdit = (EditText) extra.findViewById(R.id.food_count);
        // Three characters limit typed counts to 999, matching the clamp in setCount.
        countEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        countEdit.addTextChangedListener(this);
        unitView = (TextView) extra.findViewById(R.id.food_dish_unit);
        unitView.setOnClickListener(this);
        root.addView(extra, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_save:
                if (saveListener != null)
                    saveListener.onSave();
                break;
            case R.id.food_dish_unit:
                // Falls back to an empty list and a blank Unit when the tags are unset, so the
                // picker always gets non-null arguments.
                List<Unit> list = v.getTag(R.id.common_list_id) instanceof List
                        ? (List<Unit>) v.getTag(R.id.common_list_id) : new ArrayList<Unit>(0);
                Unit unit = v.getTag(R.id.common_type) instanceof Unit ? (Unit) v.getTag(R.id.common_type) : new Unit();
                FoodUnitFragment fragment = FoodUnitFragment.newInstance(list, unit);
                // Targets this fragment so a picked unit can come back through onUnitPicked.
                fragment.setTargetFragment(this, 0);
                fragment.show(getFragmentManager(), null);
                break;
        }
    }

    @Override
    public void onUnitPicked(Unit unit) {
        // The tag set here is the selection that getFromExtra reports and that the picker opens
        // on.
        unitView.setTag(R.id.common_type, unit);
        unitView.setText(unit.getName());
        getFromExtra();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        getFromExtra();
    }

    public void setCount(final int count) {
        // Counts above 999 are clamped, so 1500 shows as "999". A negative count such as -5 shows
        // as "-5", which the digit check later reads as 0.
        countEdit.setText(String.valueOf(count > 999 ? 999 : count));
        countEdit.setSelection(countEdit.getText().length());
        // The setText above already fires afterTextChanged, so this call adds a second report.
        getFromExtra();
    }


    public void selectUnit(int targetUnitId) {
        List<Unit> list = unitView.getTag(R.id.common_list_id) instanceof List
                ? (List<Unit>) unitView.getTag(R.id.common_list_id) : new ArrayList<Unit>(0);
        // indexOf matches by Unit's equals against a Unit built from the id alone. On a miss, that
        // bare Unit is selected and its name is shown.
        Unit target = new Unit(targetUnitId);
        int pos = list.indexOf(target);
        onUnitPicked(pos > -1 ? list.get(pos) : target);
    }

    public void setUnits(List<Unit> list) {
        // Stored on the unit label, where selectUnit and the picker read it.
        unitView.setTag(R.id.common_list_id, list);
    }

    public void setSaveText(String saveText) {
        if (saveView != null)
            saveView.setText(saveText == null ? "" : saveText);
    }

    private void getFromExtra() {
        // A worker thread only checks the activity and the listener, then posts the read and the
        // report onto the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && unitListener != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                // Read on the UI thread when the post runs, so posts arriving out
                                // of order still report the current count and unit.
                                String countText = countEdit.getText() == null ? "" : countEdit.getText().toString().trim();
                                // Empty or non-digit text counts as quantity 0.
                                final int quantity = countText.matches("\\d+") ? Integer.parseInt(countText) : 0;
                                final Unit unit = unitView.getTag(R.id.common_type) instanceof Unit
                                        ? (Unit) unitView.getTag(R.id.common_type) : new Unit();
                                unitListener.onQuantityChanged(quantity, unit);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Implemented by the host activity to receive each count and unit pair.
     */
    public interface UnitChangeListener {
        void onQuantityChanged(int count, Unit unit);
    }
}
