/*
 * Binds one row per meal category of a day, loaded by FoodListRequest into a swipe-refresh list. A
 * category counts as eaten when its total calories are above zero. That picks the filled or
 * outline icon, and it chooses between the foods with a calorie figure and a suggestion with an
 * add icon. The goal mode is read from account prefs in the constructor. It decides whether the
 * figure is remaining or over against the advice with a progress bar, or the plain raw calories.
 * Taps on the row or the amount view hand the row's FoodType to the base listener.
 */
package com.fenbevia.foodDetect.concrete.base.adapter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.adapter.recycle.BaseHolder;
import com.fenbevia.foodDetect.adapter.recycle.SwipeRefreshAdapter;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.concrete.base.bean.FoodType;
import com.fenbevia.foodDetect.concrete.base.request.FoodListRequest;
import com.fenbevia.foodDetect.net.JsonArrayRequest;
import com.fenbevia.foodDetect.prefs.AccountPrefs;
import com.fenbevia.foodDetect.util.AppUtil;
import com.fenbevia.foodDetect.widget.progress.BarPercentLayout;

import java.util.Locale;

/**
 * 每日三餐
 */
public class DailyMealAdapter extends SwipeRefreshAdapter<FoodType, JsonArrayRequest<FoodType>, DailyMealAdapter.DailyMealHolder> implements View.OnClickListener{

    private String goalMode;

    public DailyMealAdapter(SwipeRefreshLayout refreshLayout, RecyclerView recyclerView, FoodListRequest request, View emptyView) {
        super(refreshLayout, recyclerView, request, null, emptyView);
        // Read once here, so a goal set later is not seen by this adapter instance.
        goalMode = new AccountPrefs(AppManager.getInstance(), AppManager.getInstance().getUid()).getExpectWeight();
    }

    @Override
    public DailyMealHolder createItemHolder(ViewGroup parent, int viewType) {
        DailyMealHolder holder = new DailyMealHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_meal_layout, parent, false));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void bindItemContent(DailyMealHolder holder, FoodType data, int position) {
        // onClick reads this tag to find the row's data.
        holder.itemView.setTag(R.id.common_data, data);

        boolean isEaten = data.getTotalCalories() > 0;

        // Stays 0 if the category matches none of the four cases.
        int drawableId = 0;

        switch (data.getCategory()) {
            case BREAKFAST:
                drawableId = isEaten ? R.drawable.ico_breakfast : R.drawable.ico_breakfast_nor;
                break;

            case LUNCH:
                drawableId = isEaten ? R.drawable.ico_lunch : R.drawable.ico_lunch_nor;
                break;
            case DINNER:
                drawableId = isEaten ? R.drawable.ico_dinner : R.drawable.ico_dinner_nor;
                break;

            case SNACK:
                drawableId = isEaten ? R.drawable.ico_snack : R.drawable.ico_snack_nor;
                break;
        }

        holder.typeView.setText(AppUtil.getMealName(data.getCategory()));
        holder.icon.setImageResource(drawableId);

        if (isEaten) {
            holder.nameView.setText(data.getFoodList());
            // Clears the add icon that a recycled holder may still carry from an uneaten row.
            holder.amountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.amountView.setTag(R.id.common_data, data);
            holder.amountView.setOnClickListener(this);
            // Raw calories are truncated to int for the bar, so 320.7 is passed as 320.
            holder.progressBar.updateProgress(data.getCalAdvice(), (int) data.getRawCalories());

            if (!TextUtils.isEmpty(goalMode) && goalMode != null && !"null".equals(goalMode)) {
                holder.progressBar.setVisibility(View.VISIBLE);
                // Example: advice 500 and raw 320.7 gives 179.3 >= 0, so it shows 剩余180 (500 minus
                // the truncated 320), while raw 612.4 shows 超出112. Raw 500.5 takes the over branch
                // and shows 超出0, because the test uses the raw value and the text uses the
                // truncated one.
                if ((data.getCalAdvice()-data.getRawCalories()) >= 0)
                    holder.amountView.setText(String.format(Locale.CHINA, "剩余%d%2$s", data.getCalAdvice() - (int) data.getRawCalories(), data.getCaloriesUnit()));
                else
                    holder.amountView.setText(String.format(Locale.CHINA, "超出%d%2$s", (int) data.getRawCalories() - data.getCalAdvice(), data.getCaloriesUnit()));
            } else {
                // One decimal place, so raw 320.66 shows 320.7 followed by the unit.
                holder.amountView.setText(String.format(Locale.CHINA, "%.1f%2$s", data.getRawCalories(), data.getCaloriesUnit()));
                holder.progressBar.setVisibility(View.GONE);
            }

        } else {

            String suggest = "";
            // The suggestion shows only when the user has a calorie target; otherwise the name is
            // blank.
            if(data.getSuggest() != null && AppManager.getInstance().getUserSession().getCaloriesAdvice() > 0) suggest = data.getSuggest();

            holder.nameView.setText(suggest);
            // Empty text plus the add icon means a recycled holder drops the eaten row's calorie
            // text and shows the add affordance instead.
            holder.amountView.setText("");
            holder.amountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_add, 0, 0, 0);
            holder.amountView.setTag(R.id.common_data, data);
            holder.amountView.setOnClickListener(this);
            holder.progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The row and the amount view both carry the FoodType tag, so either id leads to the
            // same listener call.
            case R.id.container_id:
            case R.id.common_number:
                FoodType mealFood = (FoodType) v.getTag(R.id.common_data);
                if (mealFood != null && listener != null) listener.accept(mealFood);
                break;
        }
    }

    static class DailyMealHolder extends BaseHolder {

        ImageView icon;
        TextView typeView;
        TextView nameView;
        TextView amountView;
        BarPercentLayout progressBar;

        public DailyMealHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.common_image_view);
            typeView = (TextView) itemView.findViewById(R.id.common_type);
            nameView = (TextView) itemView.findViewById(R.id.name);
            amountView = (TextView) itemView.findViewById(R.id.common_number);
            progressBar = (BarPercentLayout) itemView.findViewById(R.id.common_progress);
        }
    }
}
