/*
 * Binds a list of SingleMealBean items to rows that show food name, weight and calories, and
 * passes row taps to the click listener held by BaseRecycleAdapter. Each row view gets the fixed
 * id item_view_id and the meal as its tag. The adapter itself listens to every row and uses the id
 * to recognise a row tap and the tag to recover the meal. removeMeal deletes from the base class's
 * data list and then redraws the whole list.
 */
package com.fenbevia.foodDetect.concrete.main.daily.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.baseframe.adapter.BaseRecycleAdapter;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.entity.meal.SingleMealBean;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DailyCaloriesDetailAdapter extends BaseRecycleAdapter implements View.OnClickListener {

    /**
     * Used only to get a LayoutInflater in createMealHolder.
     */
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Object data) {
        // The cast relies on the list holding SingleMealBean items, as the constructor's parameter
        // type requires.
        bindMeal((MealViewHolder)viewHolder,position,(SingleMealBean) data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMealHolder(parent,viewType);
    }

    public DailyCaloriesDetailAdapter(List<SingleMealBean> meals,Context context) {
        super(meals);
        this.context = context;
    }

    public void bindMeal(MealViewHolder holder, int position, SingleMealBean meal) {
        holder.nameView.setText(meal.getFoodName());
        // Two decimals with Locale.CHINA, e.g. 123.456 becomes "123.46千卡"; the weight line below
        // is formatted the same way with the gram suffix.
        holder.caloriesView.setText(String.format(Locale.CHINA, "%.2f千卡", meal.getTotalCalories()));
        holder.weightView.setText(String.format(Locale.CHINA, "%.2f克", meal.getTotalWeight()));

        // Every row shares this id; onClick checks it before casting the tag.
        holder.itemView.setId(R.id.item_view_id);
        // Rebinding a recycled row overwrites the tag, so a tap always reports the meal currently
        // shown in that row.
        holder.itemView.setTag(meal);
        holder.itemView.setOnClickListener(this);
    }

    public MealViewHolder createMealHolder(ViewGroup viewGroup, int posiont) {
        return new MealViewHolder(LayoutInflater.from(context).inflate(R.layout.item_food_calories, viewGroup, false));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_view_id) {
            if (onRecycleItemClickListener != null) {
                onRecycleItemClickListener.onRecycleItemClick((SingleMealBean) v.getTag());
            }
        }
    }

    public void removeMeal(int id) {
        // Removes only the first meal whose getId() equals id. If none matches, the list is
        // unchanged but still fully redrawn.
        for (Iterator<SingleMealBean> it = getDataList().iterator(); it.hasNext(); ) {
            SingleMealBean mealBean = it.next();
            if (mealBean.getId() == id) {
                it.remove();
                break;
            }
        }
        notifyDataSetChanged();
    }

    static class MealViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView,weightView,caloriesView;
        public MealViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_foodName);
            weightView = (TextView) itemView.findViewById(R.id.tv_weight);
            caloriesView = (TextView) itemView.findViewById(R.id.tv_calories);
        }
    }

}
