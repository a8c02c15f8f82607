/*
 * Defines the meal kinds and a lenient parser for them.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

public enum MealType {
    BREAKFAST, LUNCH, DINNER, SNACK;

    /**
     * valueOf is exact and case-sensitive, and it throws on null or unknown names. So both "lunch"
     * and null yield BREAKFAST.
     */
    public static MealType parse(String val) {
        MealType type;
        try {
            type = valueOf(val);
        } catch (RuntimeException ignore) {
            type = BREAKFAST;
        }
        return type;
    }
}
