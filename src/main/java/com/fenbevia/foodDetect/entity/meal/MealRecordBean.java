/*
 * One row of the meal record list, bound by MealRecordAdapter. The image, name, level and calories
 * fill the grid cell, while detectId, foodUuid and img are what MealRecordFragment.openDetail
 * passes on to MealRecordDetailActivity.
 */
package com.fenbevia.foodDetect.entity.meal;

public class MealRecordBean {

    private int detectId;
    private String img;
    private String foodUuid;
    private String foodName;
    /**
     * MealRecordAdapter trims this value and shows the green icon for "G", the red one for "R" and
     * the yellow one for any other non-empty value.
     */
    private String foodLevel;
    /**
     * Shown per 100 g, with trailing zeros removed, so 120.0 is shown as 120.
     */
    private double calories;

    public int getDetectId() {
        return detectId;
    }

    public void setDetectId(int detectId) {
        this.detectId = detectId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getFoodUuid() {
        return foodUuid;
    }

    public void setFoodUuid(String foodUuid) {
        this.foodUuid = foodUuid;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(String foodLevel) {
        this.foodLevel = foodLevel;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }
}
