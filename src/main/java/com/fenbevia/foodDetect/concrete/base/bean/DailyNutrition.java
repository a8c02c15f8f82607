/*
 * Reads one day's nutrition summary: calories eaten, the advised daily calories, food categories
 * from "data" and nutrient values from "nutriList". Each array becomes a list sized to its length.
 * A missing array gives an empty list, so callers can iterate without null checks.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyNutrition {
    private int calories = 0;       // 总摄入热量
    private int caloriesAdvice = 0; // 每日建议
    private List<FoodType> foods;       // 主料、配菜、主食
    private List<NutrientValue> nutrients;

    public DailyNutrition(JSONObject json) throws JSONException {
        // Both figures are read with optInt, so fractional JSON values are truncated and missing
        // keys give 0.
        calories = json.optInt("cal", 0);
        caloriesAdvice = json.optInt("caloriesAdvice", 0);

        JSONArray array = json.optJSONArray("data");
        int size = array == null ? 0 : array.length();
        foods = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            foods.add(new FoodType(array.optJSONObject(i)));
        }

        array = json.optJSONArray("nutriList");
        size = array == null ? 0 : array.length();
        nutrients = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            nutrients.add(new NutrientValue(array.optJSONObject(i)));
        }
    }

    public int getCalories() {
        return calories;
    }

    public int getCaloriesAdvice() {
        return caloriesAdvice;
    }

    public List<FoodType> getFoods() {
        return foods;
    }

    public List<NutrientValue> getNutrients() {
        return nutrients;
    }
}
