/*
 * Holds one day's meal record: a date string, a whole-number calorie total and the food entries
 * eaten. It is built either directly from values or from a server object whose "items" array
 * becomes FoodBean entries.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyMeal {
    private String date;
    private int calories;
    private List<FoodBean> items;

    /**
     * The given list reference is stored without copying, so later changes to it show through
     * getItems.
     */
    public DailyMeal(String date, int calories, List<FoodBean> items) {
        this.date = date;
        this.calories = calories;
        this.items = items;
    }

    public DailyMeal(JSONObject json) throws JSONException {
        date = json.optString("date", "");
        // Without a default, optInt gives 0 when "cal" is missing.
        calories = json.optInt("cal");
        JSONArray jsonArray = json.optJSONArray("items");
        int size = jsonArray == null ? 0 : jsonArray.length();
        items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            items.add(new FoodBean(jsonArray.optJSONObject(i)));
        }
    }

    /** 获取日期 */
    public String getDate() {
        return date;
    }

    /** 获取当日摄入热量 */
    public int getCalories() {
        return calories;
    }

    /** 获取当日膳食条目 */
    public List<FoodBean> getItems() {
        return items;
    }
}
