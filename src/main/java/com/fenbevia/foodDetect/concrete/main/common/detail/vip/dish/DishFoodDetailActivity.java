/*
 * Runs the dish variant of the VIP food detail screen. It hosts a DishInteractFragment under the
 * tag "interact", fills it when a detection result arrives, and turns each percent or unit change
 * from the fragment into a weight and a calorie figure. The portionCalculator keeps the chosen
 * unit id in its min and the percent in its max, and bindInteractFragment reads these back.
 */
package com.fenbevia.foodDetect.concrete.main.common.detail.vip.dish;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.fenbevia.foodDetect.concrete.base.bean.DeviceEntry;
import com.fenbevia.foodDetect.concrete.base.bean.FoodInfo;
import com.fenbevia.foodDetect.concrete.base.bean.MealType;
import com.fenbevia.foodDetect.concrete.base.bean.Unit;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.BaseVipFoodDetailActivity;
import com.fenbevia.foodDetect.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;

public class DishFoodDetailActivity extends BaseVipFoodDetailActivity implements DishInteractFragment.ValueChangeListener {

    public static Intent createIntent(Context context, DeviceEntry entry) {
        return createIntent(context, entry, null, null);
    }

    public static Intent createIntent(Context context, DeviceEntry entry, @Nullable MealType type, @Nullable LocalDate dateTime) {
        Intent intent = BaseVipFoodDetailActivity.createIntent(entry);
        intent.setClass(context, DishFoodDetailActivity.class);
        intent.putExtra("date", dateTime);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected Fragment createInteractFragment(String tag) {
        return new DishInteractFragment();
    }

    @Override
    protected void onDetectResult(FoodInfo foodInfo) {
        super.onDetectResult(foodInfo);
        DishInteractFragment fragment = (DishInteractFragment) getSupportFragmentManager().findFragmentByTag("interact");
        // Binding needs the fragment attached and a portion calculator, because
        // bindInteractFragment reads from and writes to the calculator.
        if (fragment != null && fragment.isAdded() && portionCalculator != null) {
            bindInteractFragment(foodInfo, fragment);
        }
    }

    @Override
    public void onValueChanged(int percent, Unit unit) {
        DishInteractFragment fragment = (DishInteractFragment) getSupportFragmentManager().findFragmentByTag("interact");
        if (fragment != null && fragment.isAdded() && foodInfo != null && portionCalculator != null) {
            // The calculator receives weight and calories cast to int, which truncates them, while
            // the fragment receives the unrounded doubles.
            double weight = AppUtil.unitPortionOf(percent, unit);
            double calories = AppUtil.unitPercentOf(unit, foodInfo.getCalories()) * percent / 100.0;
            portionCalculator.setProgress((int) weight);
            portionCalculator.setMax(percent);
            portionCalculator.setMin(unit.getUnitId());
            portionCalculator.setOffset((int) calories);

            fragment.setWeight(weight);
            fragment.setCalories(calories);
        }
    }

    protected void bindInteractFragment(FoodInfo foodInfo, DishInteractFragment fragment) {
        // A null unit list becomes a new list holding one default Unit. An empty list from
        // foodInfo gets a default Unit added in place, so index 0 always exists.
        List<Unit> unitList = foodInfo.getUnitList() == null ? new ArrayList<Unit>(1) : foodInfo.getUnitList();
        if (unitList.isEmpty()) {
            unitList.add(new Unit());
        }
        fragment.setUnitList(unitList);
        // The list is handed over before setUnitId, which searches it. A min of zero or less means
        // no unit has been chosen yet, so the first unit's id is used.
        if (portionCalculator.getMin() <= 0) {
            portionCalculator.setMin(unitList.get(0).getUnitId());
        }
        fragment.setUnitId(portionCalculator.getMin());
        fragment.setPercent(portionCalculator.getMax());
    }
}
