/*
 * Hosts the food detail page for foods counted in units, pairing the base detail screen with a
 * QuantInteractFragment. A detection result fills the fragment's unit list, count and selected
 * unit through bindUnits. The fragment then reports count and unit through onQuantityChanged,
 * which writes weight, count, unit id and energy into the shared portionCalculator and echoes
 * weight and energy back. The calculator's min field carries the selected unit id throughout.
 */
package com.fenbevia.foodDetect.concrete.main.common.detail.vip.quant;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.fenbevia.foodDetect.concrete.base.bean.DeviceEntry;
import com.fenbevia.foodDetect.concrete.base.bean.FoodInfo;
import com.fenbevia.foodDetect.concrete.base.bean.MealType;
import com.fenbevia.foodDetect.concrete.base.bean.Unit;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.BaseVipFoodDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;

public class QuantFoodDetailActivity extends BaseVipFoodDetailActivity implements  QuantInteractFragment.UnitChangeListener {

    public static Intent createIntent(Context context, DeviceEntry deviceEntry) {
        return createIntentWithExtras(context, deviceEntry, null, null);
    }

    public static Intent createIntentWithExtras(Context context, DeviceEntry deviceEntry, @Nullable MealType type, @Nullable LocalDate day) {
        Intent intent = BaseVipFoodDetailActivity.createIntent(deviceEntry);
        intent.setClass(context, QuantFoodDetailActivity.class);
        intent.putExtra("date", day);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected Fragment createInteractFragment(String tag) {
        return new QuantInteractFragment();
    }

    @Override
    protected void onDetectResult(FoodInfo info) {
        super.onDetectResult(info);
        QuantInteractFragment fragment = (QuantInteractFragment) getSupportFragmentManager()
                .findFragmentByTag("interact");
        if (fragment != null && fragment.isAdded()) {
            // bindUnits dereferences portionCalculator, so binding waits until it exists.
            if (portionCalculator != null)
                bindInteract(info, fragment);
        }
    }

    @Override
    public void onQuantityChanged(int quantity, Unit unit) {
        QuantInteractFragment fragment = (QuantInteractFragment) getSupportFragmentManager()
                .findFragmentByTag("interact");
        if (fragment != null && fragment.isAdded()) {
            if (foodInfo != null) {
                if (portionCalculator != null) {
                    // Example: a count of 3 of a unit weighing 50 with 20 calories gives weight
                    // 150 and energy 60. Both are cast to int for the calculator, which drops
                    // fractions.
                    double weight = quantity * unit.getWeight();
                    double energy = quantity * unit.getCalories();

                    portionCalculator.setProgress((int) weight);
                    portionCalculator.setStep(quantity);
                    portionCalculator.setMin(unit.getUnitId());
                    portionCalculator.setOffset((int) energy);

                    fragment.setWeight(weight);
                    fragment.setCalories(energy);
                }
            }
        }
    }

    protected void bindInteract(FoodInfo info, QuantInteractFragment interactFragment) {
        // A newly detected food starts at quantity 1.
        if (foodInfo != null)
            bindUnits(foodInfo.getUnitList(), 1, interactFragment);
    }

    protected void bindUnits(List<Unit> list, int quantity, QuantInteractFragment interactFragment) {
        // A null or empty list becomes a single default Unit, so list.get(0) below always has an
        // element.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.isEmpty()) {
            list.add(new Unit());
        }
        // The list tag must be set before selectUnit, which looks the id up in it.
        interactFragment.setUnits(list);
        if (portionCalculator.getMin() <= 0) {
            //default if none is selected.
            portionCalculator.setMin(list.get(0).getUnitId());
        }
        // setCount and selectUnit each trigger a report back to onQuantityChanged.
        interactFragment.setCount(quantity);
        interactFragment.selectUnit(portionCalculator.getMin());
    }
}
