/*
 * Defines three color codes and a lenient parser for them.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

public enum TrafficLight {
    R, G, Y;

    /**
     * Unknown, lower-case or null names make valueOf throw, so they fall back to R.
     */
    public static TrafficLight parse(String val) {
        TrafficLight color;
        try {
            color = valueOf(val);
        } catch (RuntimeException ignore) {
            color = TrafficLight.R;
        }
        return color;
    }
}
