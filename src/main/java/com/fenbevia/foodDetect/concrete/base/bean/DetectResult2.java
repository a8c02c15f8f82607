/*
 * Builds a read-only detection record from one JSON object: each field is filled once in the
 * constructor and exposed only through getters. Missing string keys become empty strings and a
 * missing calories key becomes 0, so absent keys never leave a null string.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import org.json.JSONObject;

import com.fenbevia.foodDetect.concrete.base.levels.LightColor;

public class DetectResult2 {
    private String detectId;// String //记录id
    private String img;// String //图片
    private String thumbnail;// String //缩略图
    private String foodUuid;// String //食物标示
    private String foodName;// String //食物名称
    private LightColor foodLevel;// String //食物颜色等级
    private double calories;// Number //食物热量

    public DetectResult2(JSONObject json) {
        detectId = json.optString("detectId", "");
        img = json.optString("img", "");
        thumbnail = json.optString("thumbnail", "");
        foodUuid = json.optString("foodUuid", "");
        foodName = json.optString("foodName", "");
        // The level string is handed to LightColor.parse, which decides the resulting color. When
        // the key is absent, that string is empty.
        foodLevel = LightColor.parse(json.optString("foodLevel", ""));
        calories = json.optDouble("calories", 0);
    }

    
    public String getDetectId() {
        return detectId;
    }

    
    public String getImg() {
        return img;
    }

    
    public String getThumbnail() {
        return thumbnail;
    }

    
    public String getFoodUuid() {
        return foodUuid;
    }

    
    public String getFoodName() {
        return foodName;
    }

    
    public LightColor getFoodLevel() {
        return foodLevel;
    }

    
    public double getCalories() {
        return calories;
    }
}
