/*
 * Color levels for calendar cells. parse matches names exactly and case-sensitively, and falls
 * back to Z for null or unknown text.
 */
package com.fenbevia.foodDetect.concrete.base.levels;

/**
 * 日历表三色，网络定义: R-红色, N-绿色, G-灰, Z-无色;
 */
public enum ColorLevel {
    R(), N(), G(), Z();

    public static ColorLevel parse(String level) {
        ColorLevel lv = null;

        try {
            lv = ColorLevel.valueOf(level);
        } catch (RuntimeException e) {
            lv = Z;
        }
        return lv;
    }
}
