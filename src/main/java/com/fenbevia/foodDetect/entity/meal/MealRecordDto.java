/*
 * Mutable holder of a meal's percentage, total calories, total weight and tableware name, all set
 * at once by the constructor. The numbers are whole ints, unlike the double fields of
 * FoodDetailBean.
 */
package com.fenbevia.foodDetect.entity.meal;

public class MealRecordDto {

    private int percentage;
    private int totalCalories;
    private int totalWeight;
    /**
     * Kept as raw text. Tableware.getTableWare is what turns such a name into a constant, giving
     * DISH for unknown names.
     */
    private String twType;

    public MealRecordDto(int percentage, int totalCalories, int totalWeight, String twType) {
        this.percentage = percentage;
        this.totalCalories = totalCalories;
        this.totalWeight = totalWeight;
        this.twType = twType;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public int getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(int totalCalories) {
        this.totalCalories = totalCalories;
    }

    public String getTwType() {
        return twType;
    }

    public void setTwType(String twType) {
        this.twType = twType;
    }

    public int getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(int totalWeight) {
        this.totalWeight = totalWeight;
    }
}
