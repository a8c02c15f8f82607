package com.fenbevia.foodDetect.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyCalorie {
    // date String nullable: false 日期
    // cal float 卡路里

   private org.threeten.bp.LocalDate localDate;
    private String date;
    private double calories;

    public DailyCalorie(String date, double calories) {
        this.date = date;
        this.calories = calories;
    }

    /**
     * With no "cal" key, optDouble without a fallback yields NaN, not 0.
     */
    public DailyCalorie(JSONObject json) throws JSONException {
        date = json.optString("date", "");
        calories = json.optDouble("cal");
    }

    /** 获取日期 */
    public String getDate() {
        return date;
    }

    /**
     * Expects yyyy-MM-dd and gives MM/dd, e.g. 2019-03-07 becomes 03/07. Shorter text throws.
     */
    @Deprecated
    public String getShortDate() {
        return date.substring(5, 10).replace("-", "/");
    }

    /** 获取日期 */
    public org.threeten.bp.LocalDate getLocalDate() {
        // Parsed once and cached. Text that fails to parse falls back to LocalDate.now(),
        // which is then cached too.
        if (localDate == null) {
            try {
                localDate = org.threeten.bp.LocalDate.parse(date, org.threeten.bp.format.DateTimeFormatter.ofPattern("uuuu-MM-dd"));
            } catch (RuntimeException e) {
                localDate = org.threeten.bp.LocalDate.now();
            }
        }
        return localDate;
    }

    /** 获取当日摄入热量 */
    public double getCalories() {
        return calories;
    }
}
