/*
 * Loads one day's meals from the /api/v1/cal endpoint through its RefreshHeaderAdapter base,
 * sending the date and user id as query values with MealBean as the row type. It binds each meal
 * to a row under an optional header. After each load it sums the meals' calories and hands the
 * total to a CaloriesListener. A CountProvider decides whether empty meals show a suggestion.
 * Clicks on a row or its calorie text go through this adapter's onClick to the inherited item
 * click listener, along with the tagged meal.
 */
package com.fenbevia.foodDetect.concrete.main.daily;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.baseframe.adapter.BaseHolder;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.adapter.request.common.refresh.RefreshHeaderAdapter;
import com.fenbevia.foodDetect.bean.MealBean;
import com.fenbevia.foodDetect.session.UserSession;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DailyMealAdapter extends RefreshHeaderAdapter implements View.OnClickListener {


    private String date;
    private CaloriesListener caloriesListener;
    private CountProvider countProvider;
    /**
     * Sum of the last load with non-null data, rebuilt from zero in initAdapter.
     */
    private int totalCalories;

    /**
     * The casts follow from createMealViewHolder and getBeanClass.
     */
    @Override
    public void onBindViewHolder(BaseHolder holder, Object data, int position) {
        MealViewHolder mealViewHolder = (MealViewHolder) holder;
        MealBean mealBean = (MealBean) data;
        bindMealViewHolder(mealViewHolder, mealBean, position);
    }

    @Override
    public BaseHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return createMealViewHolder(parent, viewType);
    }

    /**
     * date is a formatted day string, sent unchanged as the date query value.
     */
    public DailyMealAdapter(Context context, @Nullable View headerView, String date) {
        super(context, headerView, null);
        this.date = date;
    }

    /**
     * Variant with no header view.
     */
    public DailyMealAdapter(Context context, @NonNull String date) {
        super(context);
        this.date = date;
    }

    @Override
    public String getUrl() {
        return "/api/v1/cal";
    }

    /**
     * Adds to the base class's query map. userUuid is read from the session singleton at request
     * time, so each reload uses the current user.
     */
    @Override
    public Map<String, String> getQueryMap() {
        Map<String, String> map = super.getQueryMap();
        map.put("date", date);
        map.put("userUuid", UserSession.getInstance().getUserUuid());
        return map;
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself.
     */
    public  MealViewHolder createMealViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View mealView = inflater.inflate(R.layout.item_daily_meal, parent, false);
        return new MealViewHolder(mealView);
    }

    @Override
    public Class<MealBean> getBeanClass() {
        return MealBean.class;
    }

    @Override
    public void initAdapter(List data) {
        // The base class handles the list first. The total is then recomputed only for non-null
        // data, so a null load keeps the previous total and sends no callback.
        super.initAdapter(data);
        if (data != null) {
            // Reset before summing so repeated loads do not accumulate; meals of 400, 600 and 0
            // give 1000.
            totalCalories = 0;
            for (MealBean mealBean : (List<MealBean>) data) {
                totalCalories += mealBean.getTotalCalories();
            }
            if (caloriesListener != null) {
                caloriesListener.onCaloriesCalculated((int) totalCalories);
            }
        }
    }

    public void bindMealViewHolder(MealViewHolder viewHolder, MealBean meal, int position) {
        // A meal counts as recorded only with more than zero calories. This choice picks the
        // filled or _nor icon and decides which branch below runs.
        boolean hasCalories = meal.getTotalCalories() > 0;
        int iconId = 0;
        String type = "";
        // A type outside the four cases leaves an empty label and icon id 0.
        switch (meal.getMealType()) {
            case BREAKFAST:
                type = "早餐";
                iconId = hasCalories ? R.drawable.ico_breakfast : R.drawable.ico_breakfast_nor;
                break;
            case LUNCH:
                type = "午餐";
                iconId = hasCalories ? R.drawable.ico_lunch : R.drawable.ico_lunch_nor;
                break;
            case DINNER:
                type = "晚餐";
                iconId = hasCalories ? R.drawable.ico_dinner : R.drawable.ico_dinner_nor;
                break;
            case SNACK:
                type = "加餐";
                iconId = hasCalories ? R.drawable.ico_snack : R.drawable.ico_snack_nor;
                break;
        }
        viewHolder.typeText.setText(type);
        viewHolder.icon.setImageResource(iconId);
        // Both branches set text, drawable, tag and listener on every bind, because holders are
        // reused across meals and would otherwise keep the previous meal's state.
        if (hasCalories) {
            viewHolder.foodText.setText(meal.getFoodList());
            // The value is followed directly by its unit with no space between them, so 350 is
            // printed with the unit string appended.
            viewHolder.caloriesText.setText(String.format(Locale.CHINA, "%1$s%2$s", meal.getTotalCalories(), meal.getCaloriesUnit()));
            // Removes any add icon left over from an earlier empty binding.
            viewHolder.caloriesText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            viewHolder.itemView.setTag(R.id.common_data, meal);
            viewHolder.itemView.setOnClickListener(this);
            viewHolder.caloriesText.setTag(R.id.common_data, meal);
            viewHolder.caloriesText.setOnClickListener(this);
        } else {
            String suggest = "";
            if (meal.getSuggest() != null) {
                // A suggestion appears only when the meal has one and either no provider is set or
                // the provider returns more than zero. DailyFragment returns its target calories
                // here.
                if (countProvider == null || countProvider.getCount() > 0)
                    suggest = meal.getSuggest();
            }
            viewHolder.foodText.setText(suggest);
            viewHolder.caloriesText.setText("");
            // Empty meals show an add icon on the left instead of a number.
            viewHolder.caloriesText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_add, 0, 0, 0);
            viewHolder.itemView.setTag(R.id.common_data, meal);
            viewHolder.itemView.setOnClickListener(this);
            viewHolder.caloriesText.setTag(R.id.common_data, meal);
            viewHolder.caloriesText.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the whole row and the calorie text carry the meal tag. Row clicks match
        // container_id because MealViewHolder forces that id on every row.
        switch (v.getId()) {
            case R.id.common_number:
            case R.id.container_id:
                if (onRecycleItemClickListener != null) {
                    MealBean data = (MealBean) v.getTag(R.id.common_data);
                    // Views without a meal tag are ignored.
                    if (data != null) {
                        onRecycleItemClickListener.onRecycleItemClick(data);
                    }
                }
                break;
        }
    }

    public void setCaloriesListener(CaloriesListener caloriesListener) {
        this.caloriesListener = caloriesListener;
    }

    public void setCountProvider(CountProvider countProvider) {
        this.countProvider = countProvider;
    }

    static class MealViewHolder extends BaseHolder {
        ImageView icon;
        TextView typeText;
        TextView foodText;
        TextView caloriesText;

        public MealViewHolder(View itemView) {
            super(itemView);
            // Overrides any id set in item_daily_meal, so onClick can recognise row clicks.
            itemView.setId(R.id.container_id);
            icon = (ImageView) itemView.findViewById(R.id.common_image_view);
            typeText = (TextView) itemView.findViewById(R.id.common_type);
            foodText = (TextView) itemView.findViewById(R.id.name);
            caloriesText = (TextView) itemView.findViewById(R.id.common_number);
        }
    }

    /**
     * Receives the day's calorie sum after each load with non-null data.
     */
    public interface CaloriesListener {
        void onCaloriesCalculated(int calories);
    }


    /**
     * Only whether the value is greater than zero matters, which enables suggestions on empty
     * meals.
     */
    public interface CountProvider {
        int getCount();
    }

}
