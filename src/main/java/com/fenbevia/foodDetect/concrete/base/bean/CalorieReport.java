/*
 * Builds a calorie report for a given start date from a server object. It holds scalar stats, a
 * per-day list, weekly progress entries and weekly summary strings. While reading the per-day
 * entries it also sums their calories into total. When no per-day data arrives, it substitutes
 * seven zero-calorie days starting at the given date, so the daily list is never empty.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热量报表
 */
public class CalorieReport {
    private int calDay = 0;                             // 记录天数
    private double calAverage = 0;                      // 平均摄入量
    private double caloriesAdvice = 0;                  // 热量建议
    private int total = 0;       // 总摄入量
    private org.threeten.bp.LocalDate date;                             // 日历

    private List<DailyCalorie> dailyData;               // 每日摄入
    private List<WeekProgressBean> weeklyData;          // 每周摄入
    private List<WeeklySummary> weeklySummary;          // 一周总结数据

    /**
     * The argument is stored as given. The placeholder loop later advances only this parameter, so
     * getDate still returns the starting date.
     */
    public CalorieReport(org.threeten.bp.LocalDate date, JSONObject json) throws JSONException {
        this.date = date;

        calDay = json.optInt("calDay", 0);
        calAverage = json.optDouble("calAverage", 0);
        caloriesAdvice = json.optDouble("caloriesAdvice", 0);
        JSONArray array = json.optJSONArray("dailyData");
        int size = array == null ? 0 : array.length();
        dailyData = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            DailyCalorie calorie = new DailyCalorie(array.getJSONObject(i));
            dailyData.add(calorie);
            // The compound += casts each sum back to int, so fractions are dropped at every step:
            // with 1.6 and 1.6, total becomes 1 and then 2.
            total += calorie.getCalories();
        }
        if (dailyData.isEmpty()) {
            // Placeholder labels use "MM/dd": a start of March 5 gives "03/05" through "03/11".
            // The date argument must be non-null to reach this branch.
            for (int i = 0; i < 7; i++) {
                dailyData.add(new DailyCalorie(String.format(Locale.CHINA,
                        "%02d/%02d", date.getMonthValue(), date.getDayOfMonth()), 0));
                date = date.plusDays(1);
            }
        }

        array = json.optJSONArray("weeklyData");
        size = array == null ? 0 : array.length();
        weeklyData = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            weeklyData.add(new WeekProgressBean(array.optJSONObject(i)));
        }

        array = json.optJSONArray("weeklySummary");
        size = array == null ? 0 : array.length();
        weeklySummary = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // Each array element becomes a summary through optString, so a non-string element is
            // kept as its string form.
            weeklySummary.add(new WeeklySummary(array.optString(i)));
        }
    }

    /** 获取记录天数 */
    public int getCalDay() {
        return calDay;
    }

    /** 获取平均摄入量 */
    public double getCalAverage() {
        return calAverage;
    }

    /** 获取热量建议 */
    public double getCaloriesAdvice() {
        return caloriesAdvice;
    }

    /** 获取日期 */
    public org.threeten.bp.LocalDate getDate() {
        return date;
    }

    /** 获取每日摄入 */
    public List<DailyCalorie> getDailyData() {
        return dailyData;
    }

    /** 获取每周摄入 */
    public List<WeekProgressBean> getWeeklyData() {
        return weeklyData;
    }

    /** 获取一周总结 */
    public List<WeeklySummary> getWeeklySummary() {
        return weeklySummary;
    }

    /** 获取总摄入量 */
    public int getTotal() {
        return total;
    }
}
