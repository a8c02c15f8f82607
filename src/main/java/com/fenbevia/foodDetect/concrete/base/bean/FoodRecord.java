/*
 * Maps one JSON food record into an object whose fields are set only in the constructor. Missing
 * keys fall back to empty strings, 0 or false, and a bad date falls back to today instead of
 * failing construction.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import org.json.JSONObject;

public class FoodRecord {

    private org.threeten.bp.LocalDate date;// String //日期 //关联日期
    private String foodName;// String //食物名称 //关联食物
    private int foodId;// Number //id
    private double totalCalories;// Number //总热量(卡路里) //摄取卡路里
    private double totalWeight;// Number //总重量(克) //总重量
    private String type;// String //餐类型
    private String uuid;// 唯一标识,主键
    private boolean yateDish;// Boolean //是否是建议的菜品

    public FoodRecord(JSONObject obj) {
        // LocalDate.parse expects ISO year-month-day text and throws on anything else. An absent
        // key yields an empty string, which also throws, so the catch substitutes the current date
        // from the system clock.
        try {
            date = org.threeten.bp.LocalDate.parse(obj.optString("date", ""));
        } catch (RuntimeException ignore) {
            date = org.threeten.bp.LocalDate.now();
        }
        foodName = obj.optString("foodName", "");
        // The id comes from the JSON key "id", not "foodId".
        foodId = obj.optInt("id", 0);
        totalCalories = obj.optDouble("totalCalories", 0);
        totalWeight = obj.optDouble("totalWeight", 0);
        type = obj.optString("type", "");
        uuid = obj.optString("uuid", "");
        yateDish = obj.optBoolean("yateDish", false);
    }

    public org.threeten.bp.LocalDate getDate() {
        return date;
    }

    public String getFoodName() {
        return foodName;
    }

    public int getFoodId() {
        return foodId;
    }

    public double getTotalCalories() {
        return totalCalories;
    }

    public double getTotalWeight() {
        return totalWeight;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isYateDish() {
        return yateDish;
    }
}
