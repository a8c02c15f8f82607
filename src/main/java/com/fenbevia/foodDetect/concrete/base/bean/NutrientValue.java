/*
 * Holds one nutrient as a name, a whole-number value, a unit and an upper limit. It is built
 * directly or from JSON, and no field changes after construction.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NutrientValue implements Serializable {

    private String name; // String //营养成分名称
    private int value; // Number //营养摄入量
    private String unit; // String//单位
    private int maxValue; // Number //最大值

    /**
     * This constructor leaves maxValue at 0, so getMaxValue reports 0 for values not built from
     * JSON.
     */
    public NutrientValue(String name, int value, String unit) {
        this.name = name;
        this.value = value;
        this.unit = unit;
    }

    public NutrientValue(JSONObject json) throws JSONException {
        name = json.optString("name", "");
        // optInt truncates a fractional JSON number, so 12.7 is stored as 12.
        value = json.optInt("value", 0);
        unit = json.optString("unit", "");
        maxValue = json.optInt("maxValue", 0);
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public String getUnit() {
        return unit;
    }
}
