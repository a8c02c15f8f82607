/*
 * Two-column picker for choosing a day in the last week and a meal type, reporting a LocalDate and
 * a MealType to an OnPickedSendOptionListener. create builds seven day labels ending with today
 * and four meal labels from string resources. The private constructor stores today as the base
 * date, registers itself as the DoublePicker's pick listener and preselects today and a meal
 * chosen from the current hour. onPicked then turns the chosen column indexes back into a date and
 * a MealType.
 */
package com.fenbevia.foodDetect.widget;

import cn.qqtheme.framework.picker.DoublePicker;

import android.app.Activity;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.base.bean.MealType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;

public class SendFoodOptionPicker extends DoublePicker implements DoublePicker.OnPickListener {

    public interface OnPickedSendOptionListener{
        void onPicked(LocalDate dateOption, MealType mealTypeOption);
    }

    public static final int DAYS_COUNT = 7,MEAL_COUNT = 4;

    private LocalDate baseDate;

    private OnPickedSendOptionListener pickListener;

    public static SendFoodOptionPicker create(Activity activity){

        final LocalDate today = LocalDate.now();
        // With DAYS_COUNT 7, the first label is six days before today and the loop steps forward
        // one day at a time. Index 6 is therefore today and gets "今日" instead of a formatted date.
        LocalDate startDate = today.minusDays(DAYS_COUNT - 1);
        final List<String> dateOptions = new ArrayList<>(DAYS_COUNT);
        final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MM月dd日", Locale.US);
        LocalDate date;
        for (int i = 1;i <= DAYS_COUNT;i++){
            date = startDate;
            dateOptions.add(i == DAYS_COUNT ? "今日" : date.format(formatter));
            startDate = startDate.plusDays(1);
        }

        final List<String> mealTypeOptions = new ArrayList<>(MEAL_COUNT);
        // The order of these four labels must match the index-to-MealType switch in onPicked.
        mealTypeOptions.add(activity.getString(R.string.main_tab_hint8));
        mealTypeOptions.add(activity.getString(R.string.main_tab_hint9));
        mealTypeOptions.add(activity.getString(R.string.main_tab_hint10));
        mealTypeOptions.add(activity.getString(R.string.main_tab_hint11));

        return new SendFoodOptionPicker(today,activity,dateOptions,mealTypeOptions);
    }

    private SendFoodOptionPicker(LocalDate baseDate,
                                 Activity activity,
                                 List<String> dateOptions,
                                 List<String> mealTypeOptions){
        super(activity,dateOptions,mealTypeOptions);
        this.baseDate = baseDate;
        setOnPickListener((DoublePicker.OnPickListener) this);
        setSelectedIndex(dateOptions.size() - 1 , hourToMealIndex(LocalTime.now().getHour()));
    }

    @Override
    public void onPicked(int dateIndex, int mealIndex) {
        if(pickListener != null && baseDate != null) {
            // Index 6 subtracts 0 days (the base date) and index 0 subtracts 6. The base date is
            // fixed when the picker is created.
            LocalDate date = baseDate.minusDays(DAYS_COUNT - dateIndex - 1);
            // Preset, so an index outside 0 to 3 still yields BREAKFAST.
            MealType mealType = MealType.BREAKFAST;
            switch (mealIndex){
                case 0:
                    mealType = MealType.BREAKFAST;
                    break;
                case 1:
                    mealType = MealType.LUNCH;
                    break;
                case 2:
                    mealType = MealType.DINNER;
                    break;
                case 3:
                    mealType = MealType.SNACK;
                    break;
                default:
                    break;
            }
            pickListener.onPicked(date,mealType);
        }
    }

    public void setPickListener(OnPickedSendOptionListener listener){
        this.pickListener = listener;
    }

    private int hourToMealIndex(int hourOfDay){
        // Hours 5-9 give 0, 11-13 give 1 and 17-20 give 2. Every other hour, including 10, 14-16
        // and 21-4, gives 3. For example, 12 gives 1 and 15 gives 3.
        return hourOfDay >= 5 && hourOfDay <= 9 ? 0 :
                hourOfDay >= 11 && hourOfDay <= 13 ? 1 :
                hourOfDay >= 17 && hourOfDay <= 20 ? 2 : 3;
    }
}
