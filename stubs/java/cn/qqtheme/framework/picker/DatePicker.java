// Stand-in for AndroidPicker (cn.qqtheme.framework, WheelPicker 1.5.x): picks a year, month and day; the day wheel follows the month's length.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DatePicker extends WheelPicker {

    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    private int startYear = 2010;

    private int endYear = 2020;

    private int selectedYear = -1;

    private int selectedMonth = 1;

    private int selectedDay = 1;

    private NumberPicker yearWheel;

    private NumberPicker monthWheel;

    private NumberPicker dayWheel;

    private OnDatePickListener onDatePickListener;

    public DatePicker(Activity activity) {
        super(activity);
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = Math.min(startYear, endYear);
        this.endYear = Math.max(startYear, endYear);
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.onDatePickListener = listener;
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    private static int daysIn(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static List<String> range(int from, int to, boolean pad) {
        List<String> texts = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            texts.add(pad ? twoDigits(i) : String.valueOf(i));
        }
        return texts;
    }

    @Override
    protected View makeCenterView() {
        int year = Math.max(startYear, Math.min(endYear, selectedYear < 0 ? Calendar.getInstance().get(Calendar.YEAR) : selectedYear));
        int month = Math.max(1, Math.min(12, selectedMonth));
        int day = Math.max(1, Math.min(daysIn(year, month), selectedDay));
        yearWheel = makeWheel(range(startYear, endYear, false), year - startYear);
        monthWheel = makeWheel(range(1, 12, true), month - 1);
        dayWheel = makeWheel(range(1, daysIn(year, month), true), day - 1);
        NumberPicker.OnValueChangeListener follow = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int days = daysIn(startYear + yearWheel.getValue(), monthWheel.getValue() + 1);
                int dayIndex = Math.min(dayWheel.getValue(), days - 1);
                setWheelItems(dayWheel, range(1, days, true), dayIndex);
            }
        };
        yearWheel.setOnValueChangedListener(follow);
        monthWheel.setOnValueChangedListener(follow);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(yearWheel, weighted());
        layout.addView(monthWheel, weighted());
        layout.addView(dayWheel, weighted());
        return layout;
    }

    @Override
    protected void onSubmit() {
        selectedYear = startYear + yearWheel.getValue();
        selectedMonth = monthWheel.getValue() + 1;
        selectedDay = dayWheel.getValue() + 1;
        if (onDatePickListener instanceof OnYearMonthDayPickListener) {
            ((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(String.valueOf(selectedYear),
                    twoDigits(selectedMonth), twoDigits(selectedDay));
        }
    }
}
