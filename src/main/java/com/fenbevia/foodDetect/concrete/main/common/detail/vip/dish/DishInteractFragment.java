/*
 * Adds save, percent and unit controls to the interact panel and reports every percent or unit
 * change to its host. State lives in view tags: the percent on percentView, and the chosen unit
 * and the unit list on unitView. Tapping percent or unit opens a picker with this fragment as its
 * target. The pick comes back through onPercentPicked or onUnitPicked, which update the tag and
 * the label and then call getFromExtra to notify the ValueChangeListener. setPercent and setUnitId
 * reuse the same path, so programmatic binds also notify the host.
 */
package com.fenbevia.foodDetect.concrete.main.common.detail.vip.dish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.base.bean.Unit;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.FoodUnitFragment;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.InteractFragment;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.PercentFragment;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.SaveListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DishInteractFragment extends InteractFragment
        implements View.OnClickListener, FoodUnitFragment.OnUnitPickedListener, PercentFragment.OnPercentPickedListener {

    private TextView saveView;
    private TextView percentView;
    private TextView unitView;
    private SaveListener saveListener;
    private ValueChangeListener valueListener;

    public interface ValueChangeListener {
        void onValueChanged(int percent, Unit unit);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both listeners come only from the host activity. A host that implements neither still
        // works but gets no callbacks.
        if (context instanceof SaveListener) {
            this.saveListener = (SaveListener) context;
        }
        if (context instanceof ValueChangeListener) {
            this.valueListener = (ValueChangeListener) context;
        }
    }

    @Override
    protected void addExtraView(FrameLayout parent, LayoutInflater inflater) {
        super.addExtraView(parent, inflater);

        View extraView = inflater.inflate(R.layout.dish_food_interact_layout, null);
        extraView.findViewById(R.id.food_weight_percentage).setOnClickListener(this);
        extraView.findViewById(R.id.food_dish_unit).setOnClickListener(this);

        saveView = (TextView) extraView.findViewById(R.id.common_save);
        saveView.setOnClickListener(this);
        percentView = (TextView) extraView.findViewById(R.id.food_weight_percentage);
        percentView.setOnClickListener(this);
        unitView = (TextView) extraView.findViewById(R.id.food_dish_unit);
        unitView.setOnClickListener(this);

        // The view fields are set only here, so setPercent, setUnitId and setUnitList need this
        // method to have run; only setSaveText checks for null.
        parent.addView(extraView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_save:
                if (saveListener != null) {
                    saveListener.onSave();
                }
                break;
            case R.id.food_weight_percentage:
                // With no stored percent, the picker starts at 100. The clicked view id is passed
                // as the request id, which onPercentPicked ignores.
                PercentFragment frag = PercentFragment.newInstance(
                        (percentView.getTag(R.id.common_percent) instanceof Integer) ? (Integer) percentView.getTag(R.id.common_percent) : 100,
                        v.getId()
                );
                frag.setTargetFragment(this, 0);
                frag.show(getFragmentManager(), null);
                break;
            case R.id.food_dish_unit: // 单位
                // Here v is unitView, so its tags give the current unit and the list to choose
                // from. Missing tags fall back to a default Unit and an empty list.
                Unit old = (v.getTag(R.id.common_type) instanceof Unit) ? (Unit) v.getTag(R.id.common_type) : new Unit();
                List<Unit> list = (v.getTag(R.id.common_list_id) instanceof List) ? (List<Unit>) v.getTag(R.id.common_list_id) : new ArrayList<Unit>(0);
                FoodUnitFragment fragment = FoodUnitFragment.newInstance(list, old);
                fragment.setTargetFragment(this, 0);
                fragment.show(getFragmentManager(), null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPercentPicked(int percent, int requestId) {
        percentView.setTag(R.id.common_percent, percent);
        // For example, 75 is shown as "75%"; the doubled percent sign prints a literal one.
        percentView.setText(String.format(Locale.CHINA, "%d%%", percent));
        getFromExtra();
    }

    @Override
    public void onUnitPicked(Unit newUnit) {
        unitView.setTag(R.id.common_type, newUnit);
        unitView.setText(newUnit.getName());
        getFromExtra();
    }

    public void setPercent(int percent) {
        onPercentPicked(percent, 0);
    }

    public void setUnitId(int unitId) {
        // setUnitList must run first. If there is no list, or indexOf does not find the id, a new
        // Unit built from the id is picked instead.
        List<Unit> unitList = (unitView.getTag(R.id.common_list_id) instanceof List) ?
                (List<Unit>) unitView.getTag(R.id.common_list_id) : new ArrayList<Unit>(0);
        Unit unit = new Unit(unitId);
        int index = unitList.indexOf(unit);
        onUnitPicked(index > -1 ? unitList.get(index) : unit);
    }

    public void setUnitList(List<Unit> unitList) {
        unitView.setTag(R.id.common_list_id, unitList);
    }

    public void setSaveText(String text) {
        if (saveView != null) {
            // Null text clears the label; before the view exists, the call does nothing.
            saveView.setText(text == null ? "" : text);
        }
    }

    /**
     * Reads the current percent and unit, with the same defaults as onClick, then calls the
     * listener while the fragment has an activity. Picks and binds run on the UI thread, so each
     * call reports the values just set, in order.
     */
    private void getFromExtra() {
        int percent = (percentView.getTag(R.id.common_percent) instanceof Integer) ? (Integer) percentView.getTag(R.id.common_percent) : 100;
        Unit unit = (unitView.getTag(R.id.common_type) instanceof Unit) ? (Unit) unitView.getTag(R.id.common_type) : new Unit();
        if (getActivity() != null && valueListener != null) {
            valueListener.onValueChanged(percent, unit);
        }
    }
}
