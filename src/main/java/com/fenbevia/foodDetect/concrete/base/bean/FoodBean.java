package com.fenbevia.foodDetect.concrete.base.bean;

import org.json.JSONObject;

/**
 * One food of a day's picture wall; foodUuid is the meal-record uuid that the food detail loads.
 */
public class FoodBean {
    private String id;// String //记录id
    private String name;// String //名称
    private String foodName;// String //食物名称
    private String foodUuid;// String //记录标示
    private String imageUrl;// String //图片
    private double calories;// Number //热量
    private String mealType;// String //餐类型
    private String time;// String //时间

    /**
     * Keys differ from field names: "img" fills imageUrl and "type" fills mealType. A missing key
     * gives "" or 0, so no getter here returns null.
     */
    public FoodBean(JSONObject json) {
        id = json.optString("id", "");
        name = json.optString("name", "");
        foodName = json.optString("foodName", "");
        foodUuid = json.optString("foodUuid", "");
        imageUrl = json.optString("img", "");
        calories = json.optDouble("calories", 0);
        mealType = json.optString("type", "");
        time = json.optString("time", "");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFoodName() {
        return foodName;
    }

    public String getFoodUuid() {
        return foodUuid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getCalories() {
        return calories;
    }

    public String getMealType() {
        return mealType;
    }

    public String getTime() {
        return time;
    }
}
