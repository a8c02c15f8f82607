package com.fenbevia.foodDetect.concrete.base.bean;

import com.fenbevia.foodDetect.concrete.base.levels.ColorLevel;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueLevel {
    // v float 值 nullable: false
    // c String nullable: false 颜色: R-红色, N-绿色, G-灰, Z-无色

    private double value = 0;
    private ColorLevel level = ColorLevel.Z;

    /**
     * A missing "c" key falls back to Z. Unknown values also become Z through ColorLevel.parse.
     */
    public ValueLevel(JSONObject json) throws JSONException {
        value = json.optDouble("v", 0);
        level = ColorLevel.parse(json.optString("c", ColorLevel.Z.toString()));
    }

    public double getValue() {
        return value;
    }

    public ColorLevel getLevel() {
        return level;
    }
}
