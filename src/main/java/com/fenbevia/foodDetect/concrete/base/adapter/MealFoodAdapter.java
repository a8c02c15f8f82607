/*
 * Lists a meal's food records loaded by MealListRequest2, each row showing name, calories and
 * weight. At bind time the record is stored as the row's tag. The single click handler and the
 * long-click handler read it back. They pass it to the base listener or to the
 * OnFoodLongClickListener set through setLongClickListener.
 */
package com.fenbevia.foodDetect.concrete.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.adapter.recycle.BaseHolder;
import com.fenbevia.foodDetect.adapter.recycle.BaseListAdapter;
import com.fenbevia.foodDetect.concrete.base.bean.FoodRecord;
import com.fenbevia.foodDetect.concrete.base.request.MealListRequest2;
import com.fenbevia.foodDetect.net.JsonArrayRequest;

import java.util.Locale;

/**
 * 餐食列表
 */

public class MealFoodAdapter extends BaseListAdapter<FoodRecord, JsonArrayRequest<FoodRecord>, MealFoodAdapter.MealFoodHolder> implements View.OnClickListener, View.OnLongClickListener {

    public MealFoodAdapter(Context context, MealListRequest2 listRequest) {
        this(context, listRequest, null);
    }

    public MealFoodAdapter(Context context, MealListRequest2 listRequest, View emptyView) {
        super(context, listRequest, emptyView);
    }

    @Override
    public MealFoodHolder createItemHolder(ViewGroup parent, int viewType) {
        MealFoodHolder holder = new MealFoodHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food_calories, parent, false));
        // The adapter is the one listener for every row, and the tag set in bindItemContent tells
        // the rows apart.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);
        return holder;
    }

    @Override
    public void bindItemContent(MealFoodHolder holder, FoodRecord data, int position) {
        holder.itemView.setTag(R.id.common_data, data);
        holder.nameView.setText(data.getFoodName() == null ? "" : data.getFoodName());
        // Calories of 152.36 show as 152.4千卡, and a weight of 99.6 shows as 100克.
        holder.caloriesView.setText(String.format(Locale.CHINA, "%.1f千卡", data.getTotalCalories()));
        holder.weightView.setText(String.format(Locale.CHINA, "%.0f克", data.getTotalWeight()));
        // Only the item at position 1 hides its divider; visibility is set on every bind, so
        // recycled holders are reset.
        holder.divider.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_id:
                FoodRecord record = (FoodRecord) v.getTag(R.id.common_data);
                if (record != null && listener != null) listener.accept(record);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Stays false when no record is tagged or no long-click listener is set, so the press is
        // not consumed and the ordinary click can still fire on release.
        boolean handled = false;
        switch (v.getId()) {
            case R.id.container_id:
                FoodRecord record = (FoodRecord) v.getTag(R.id.common_data);
                if (record != null && longClickListener != null) {
                    longClickListener.onFoodLongClick(record);
                    handled = true;
                }
                break;
        }
        return handled;
    }

    static class MealFoodHolder extends BaseHolder {

        private TextView nameView;
        private TextView caloriesView;
        private TextView weightView;
        private View divider;

        public MealFoodHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_foodName);
            weightView = (TextView) itemView.findViewById(R.id.tv_weight);
            caloriesView = (TextView) itemView.findViewById(R.id.tv_calories);
            divider = itemView.findViewById(R.id.common_line_id);
        }
    }

    /**
     * Null until setLongClickListener is called, and until then long presses return false.
     */
    private OnFoodLongClickListener longClickListener;

    public void setLongClickListener(OnFoodLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * Receives the record of the long-pressed row.
     */
    public interface OnFoodLongClickListener {
        void onFoodLongClick(FoodRecord record);
    }
}
