package com.fenbevia.foodDetect.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class CalorieInfo {
    // cal int 单日卡路里摄入
    // unit String nullable: false 单日卡路里摄入单位

    // 单日卡路里摄入
    private int calories = 0;
    // 单日卡路里摄入单位
    private String unit = "";

    /**
     * Missing keys give 0 calories and an empty unit.
     */
    public CalorieInfo(JSONObject json) throws JSONException {
        calories = json.optInt("cal", 0);
        unit = json.optString("unit", "");
    }

    /** 单日卡路里摄入 */
    public int getCalories() {
        return calories;
    }

    /** 单日卡路里摄入单位 */
    public String getUnit() {
        return unit;
    }

}
