/*
 * Meal categories; getMealType falls back to BREAKFAST for null or unmatched names, such as
 * lowercase "lunch".
 */
package com.fenbevia.foodDetect.bean;

public enum MealType {
    BREAKFAST,
    LUNCH,
    DINNER,
    SNACK;

    public static MealType getMealType(String mealType) {
        MealType type;
        try {
            type = valueOf(mealType);
        }catch (RuntimeException re) {
            type = BREAKFAST;
        }
        return type;
    }
}
