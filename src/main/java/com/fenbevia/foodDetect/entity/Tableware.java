/*
 * Selects the calorie formula in FoodDetailBean. A null or unknown name, including a case
 * mismatch, falls back to DISH.
 */
package com.fenbevia.foodDetect.entity;

public enum Tableware {
    DISH, BOWL, NONE;

    public static Tableware getTableWare(String tableWare){
        Tableware tw;
        try {
            tw = Tableware.valueOf(tableWare);
        }catch(RuntimeException e){
            tw = DISH;
        }
        return tw;
    }
}
