/*
 * Dish kinds. parse matches a name exactly and case-sensitively, and falls back to DISH for null
 * or unknown text.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

/**
 * 菜品种类
 */
public enum  DishType {
    DISH, BOWL, NONE;

    public static DishType parse(String type) {
        DishType result = null;

        try {
            result = DishType.valueOf(type);
        } catch (RuntimeException e) {
            result = DISH;
        }

        return result;
    }
}
