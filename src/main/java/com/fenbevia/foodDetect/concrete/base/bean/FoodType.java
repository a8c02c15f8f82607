/*
 * Reads one food category entry of a daily nutrition summary: its type text, food list,
 * suggestion, calories with their unit, and an advised calorie figure. getCategory derives the
 * category lazily from the type text on first call.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodType {
    //  "type": "主料",
    //    "foodList": "糙米饭, 玉米, 玉米胡萝卜板栗汤",
    //    "suggest": "建议占：正餐总量的1/2",
    //    "totalCalories": "89.1",
    //    "caloriesUnit": "千卡",
    //    "calAdvice": 44

    private String type = "";           // 主料、配菜、主食
    private String foodList = "";       // 食物列表
    private String suggest = "";        // 建议
    private double totalCalories = 0;   // 热量
    private String caloriesUnit = "";   // 热量单位
    private int calAdvice = 0;          // 推荐热量
    private double rawCalories = 0;     // 原始热量

    private MealType category;

    public FoodType(JSONObject json) throws JSONException {
        type = json.optString("type", "");
        foodList = json.optString("foodList", "");
        suggest=json.optString("suggest", "");
        totalCalories = json.optDouble("totalCalories", 0);
        caloriesUnit = json.optString("caloriesUnit", "");
        // The value is read as a double and then cast, which truncates toward zero: 44.9 becomes
        // 44.
        calAdvice = (int) json.optDouble("calAdvice", 0);
        // rawCalories starts equal to totalCalories, and nothing in this class changes either
        // field afterward.
        rawCalories = totalCalories;
    }

    public String getType() {
        return type;
    }

    public MealType getCategory() {
        // The result is cached only when MealType.parse returns non-null. A null result makes the
        // parse run again on the next call.
        return null == category ? (category = MealType.parse(type)) : category;
    }

    public String getFoodList() {
        return foodList;
    }

    public String getSuggest() {
        return suggest;
    }

    public double getTotalCalories() {
        return totalCalories;
    }

    public String getCaloriesUnit() {
        return caloriesUnit;
    }

    public int getCalAdvice() {
        return calAdvice;
    }

    public double getRawCalories() {
        return rawCalories;
    }
}
