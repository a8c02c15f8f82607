/*
 * Holds one meal: its type name, food list, suggestion, and calorie total with unit. The enum form
 * of the type is parsed from the string on first request and then cached.
 */
package com.fenbevia.foodDetect.bean;

public class MealBean {
    private String type;
    /**
     * Null until getMealType first runs.
     */
    private MealType mealType;
    private String foodList;
    private String suggest;
    private double totalCalories;
    private String caloriesUnit;


    public MealBean(String type, String foodList, String suggest, double totalCalories, String caloriesUnit) {
        this.type = type;
        this.foodList = foodList;
        this.suggest = suggest;
        this.totalCalories = totalCalories;
        this.caloriesUnit = caloriesUnit;
    }

    /**
     * Defaults to a breakfast with empty text fields and zero calories.
     */
    public MealBean() {
        this.type = MealType.BREAKFAST.toString();
        this.foodList = "";
        this.suggest = "";
        this.totalCalories = 0;
        this.caloriesUnit = "";
    }

    public String getType() {
        return type;
    }

    public MealType getMealType() {
        // Parsed once and cached; type is only set in the constructors, so the cache cannot go
        // stale. A null or unknown name becomes BREAKFAST.
        if (mealType == null) {
            mealType = MealType.getMealType(type);
        }
        return mealType;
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
}
