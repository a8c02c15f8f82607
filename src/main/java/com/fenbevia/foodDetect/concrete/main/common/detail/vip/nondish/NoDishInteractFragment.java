/*
 * Supplies the weight and percent controls under a food detail: a weight field, a percent picker,
 * a usage hint and a save button. Every weight edit or percent pick ends in getFromExtra, which
 * parses the field, reads the percent stored in a view tag and hands both to the host activity's
 * WeightChangeListener. The host is found in onAttach, so a host that implements neither interface
 * gets no saves or reports. addExtraView must run before setPercent or setWeightInput, since both
 * use the views it assigns.
 */
package com.fenbevia.foodDetect.concrete.main.common.detail.vip.nondish;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.InteractFragment;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.PercentFragment;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.SaveListener;

import java.util.Locale;

public class NoDishInteractFragment extends InteractFragment
        implements TextWatcher, View.OnClickListener, PercentFragment.OnPercentPickedListener {

    private EditText weightEdit;
    private TextView percentView, saveView;
    private SaveListener saveListener;
    private WeightChangeListener weightListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SaveListener) {
            saveListener = (SaveListener) context;
        }
        if (context instanceof WeightChangeListener) {
            weightListener = (WeightChangeListener) context;
        }
    }

    @Override
    protected void addExtraView(FrameLayout root, LayoutInflater inflater) {
        super.addExtraView(root, inflater);
        View extra = inflater.inflate(R.layout.no_dish_food_interact_layout, null);
        extra.findViewById(R.id.common_hint).setOnClickListener(this);
        extra.findViewById(R.id.food_weight_modify_layout).setOnClickListener(this);
        setWeightVisibility(View.INVISIBLE);

        saveView = (TextView) extra.findViewById(R.id.common_save);
        saveView.setOnClickListener(this);

        percentView = (TextView) extra.findViewById(R.id.none_yd_food_weight_percentage);
        percentView.setOnClickListener(this);

        weightEdit = (EditText) extra.findViewById(R.id.food_weight_modify);
        weightEdit.addTextChangedListener(this);
        // Seven characters cap the input at 9999999, which still fits an int, so parseInt in
        // getFromExtra cannot overflow.
        weightEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        // When the field loses focus, the soft keyboard is hidden through the input method
        // service.
        weightEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Object service = getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (service != null && service instanceof InputMethodManager) {
                        ((InputMethodManager) service).hideSoftInputFromWindow(v.getWindowToken(), 2);
                    }
                }
            }
        });

        root.addView(extra, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.none_yd_food_weight_percentage:
                // The picker opens on the stored percent, or on 100 when none has been picked yet,
                // and the view id serves as the request code.
                PercentFragment fragment = PercentFragment.newInstance(
                        percentView.getTag(R.id.common_percent) instanceof Integer ?
                                (int) percentView.getTag(R.id.common_percent) : 100, v.getId());
                // Targets this fragment so the picked value can come back through onPercentPicked.
                fragment.setTargetFragment(this, 0);
                fragment.show(getFragmentManager(), null);
                break;
            case R.id.common_hint:
                new DishUsageFragment().show(getFragmentManager(), null);
                break;
            case R.id.common_save:
                if (saveListener != null)
                    saveListener.onSave();
                break;
            case R.id.food_weight_modify_layout:
                // The keyboard for the weight field is requested 200 ms after the click.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard(weightEdit);
                    }
                }, 200);
                break;
        }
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

    @Override
    public void onPercentPicked(int percent, int requestCode) {
        // The percent is kept as an Integer tag on the label, where getFromExtra and the picker
        // read it. For example, 75 displays as "75%".
        percentView.setTag(R.id.common_percent, percent);
        percentView.setText(String.format(Locale.CHINA, "%d%%", percent));
        getFromExtra();
    }

    public void setPercent(int percent) {
        // Reuses the pick path with request code 0, so the label, the tag and the report all
        // update.
        onPercentPicked(percent, 0);
    }

    public void setWeightInput(double weight) {
        // Drops the fraction, so 150.8 shows as "150". The text change fires afterTextChanged,
        // which reports the new weight.
        weightEdit.setText(String.valueOf((int) weight));
        weightEdit.setSelection(weightEdit.length());
    }

    public void setSaveText(String saveText) {
        if (saveView != null)
            saveView.setText(saveText == null ? "" : saveText);
    }

    private void getFromExtra() {
        // Read and reported on the UI thread, where text changes and picks arrive, so the listener
        // always gets the values just set, in order.
        String count = weightEdit.getText() == null ? "0" : weightEdit.getText().toString().trim();
        // Empty or non-digit text such as "" or "12a" counts as weight 0.
        double weight = count.matches("\\d+") ? Integer.parseInt(count) : 0;
        int percent = percentView.getTag(R.id.common_percent) instanceof Integer
                ? (int) percentView.getTag(R.id.common_percent) : 100;

        // No report goes out once the fragment is detached from its activity.
        if (getActivity() != null && weightListener != null) {
            weightListener.onWeightChanged(weight, percent);
        }
    }

    /**
     * Implemented by the host activity to receive each weight and percent pair.
     */
    public interface WeightChangeListener {
        void onWeightChanged(double weight, int percent);
    }
}
