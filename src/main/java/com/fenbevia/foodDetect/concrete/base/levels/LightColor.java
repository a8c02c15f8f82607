/*
 * Traffic-light colors. parse matches names exactly and case-sensitively, and returns G for null
 * or unknown text.
 */
package com.fenbevia.foodDetect.concrete.base.levels;

/**
 * 颜色交通灯
 */
public enum LightColor{
    G(),R(),Y();

    public  static LightColor parse(String lv){
        LightColor level = null;
        try {
            level = LightColor.valueOf(lv);
        } catch (RuntimeException e) {
            level = G;
        }
        return level;
    }
}
