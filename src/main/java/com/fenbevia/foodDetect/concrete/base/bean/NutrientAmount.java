/*
 * Holds one nutrient as a name, a decimal amount and a unit. It is built either directly or from
 * JSON, where missing keys become empty strings or 0.0. Only the amount can change afterwards,
 * through setNum.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NutrientAmount implements Serializable {

    /**
     * A fixed serialVersionUID keeps the serialized form readable after recompiling, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = -2103666846236982999L;
    private String name; // String //营养成分名称
    private double num; // Number //营养摄入量
    private String unit; // String//单位

    public NutrientAmount(String name, double num, String unit) {
        this.name = name;
        this.num = num;
        this.unit = unit;
    }

    public NutrientAmount(JSONObject json) throws JSONException {
        name = json.optString("name", "");
        num = json.optDouble("num", 0.0d);
        unit = json.optString("unit", "");
    }

    public String getName() {
        return name;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public String getUnit() {
        return unit;
    }
}
