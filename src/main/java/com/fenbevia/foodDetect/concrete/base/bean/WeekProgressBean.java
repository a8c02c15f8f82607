package com.fenbevia.foodDetect.concrete.base.bean;

import org.json.JSONObject;

/**
 * One row of the weekly intake: the amount eaten against the suggested range.
 */
public class WeekProgressBean {
    private String name;// String //名称
    private int amount;// Number //摄入量
    private String unit;// String //单位
    private int suggestMin;// Number //建议最小值
    private int suggestMax;// Number //建议最大值

    /**
     * optInt truncates fractional numbers, e.g. 12.7 gives 12. Absent bounds both become 0.
     */
    public WeekProgressBean(JSONObject json) {
        name = json.optString("name", "");
        amount = json.optInt("amount", 0);
        unit = json.optString("unit", "");
        suggestMin = json.optInt("suggestMin", 0);
        suggestMax = json.optInt("suggestMax", 0);
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    public String getUnit() {
        return unit;
    }

    public int getSuggestMin() {
        return suggestMin;
    }

    public int getSuggestMax() {
        return suggestMax;
    }
}
