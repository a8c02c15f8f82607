package com.fenbevia.foodDetect.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class DayLabel {
    // n String nullable: false 表头名称
    // u String nullable: false 表头名称单位

    private String name = "";
    private String unit = "";

    /**
     * Reads the short server keys n and u; absent keys become empty strings.
     */
    public DayLabel(JSONObject json) throws JSONException {
        name = json.optString("n", "");
        unit = json.optString("u", "");
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }
}
