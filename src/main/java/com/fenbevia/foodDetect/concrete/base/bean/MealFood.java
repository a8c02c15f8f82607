/*
 * Extends the FoodInfo JSON mapping with the amounts of one food as eaten in a meal. super(json)
 * reads the shared fields first, then this constructor adds portion, unit, image and eaten totals,
 * defaulting missing keys to 0 or empty strings. Only ateWeight can change after construction.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class MealFood extends FoodInfo {
    private int percentage; // Number //百分比
    private int msUnitId; // Number //用户单位
    private String foodUuid; // String //食物id
    private String img; // String //图片
    private double ateCalories; // Number //吃个的热量
    private double ateWeight; // Number //吃的重量
    private int quantity; // Number //份数

    public MealFood(JSONObject json) throws JSONException {
        super(json);
        percentage = json.optInt("percentage", 0);
        msUnitId = json.optInt("msUnitId", 0);
        foodUuid = json.optString("foodUuid", "");
        img = json.optString("img", "");
        ateCalories = json.optDouble("ateCalories", 0d);
        ateWeight = json.optInt("ateWeight", 0);
        quantity = json.optInt("quantity", 0);
    }

    /**
     * Replaces the inherited identifier with the foodUuid read from JSON, so anything keyed on
     * getUuid sees that value.
     */
    @Override
    public String getUuid() {
        return getFoodUuid();
    }

    public int getPercentage() {
        return percentage;
    }

    public int getMsUnitId() {
        return msUnitId;
    }

    public String getFoodUuid() {
        return foodUuid;
    }

    public String getImg() {
        return img;
    }

    public double getAteCalories() {
        return ateCalories;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getAteWeight() {
        return ateWeight;
    }

    public void setAteWeight(double ateWeight) {
        this.ateWeight = ateWeight;
    }
}
