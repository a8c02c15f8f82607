/*
 * Parses one food's detail record from a server object. It reads a color level, name, calories,
 * uuid, two flags, and three lists built from "detailList", "nutritionData" and "unitList". Every
 * list is created even when its array is missing, so the getters return an empty list rather than
 * null. unitList is protected, so subclasses can read or replace it directly.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodInfo {
    private TrafficLight level;
    private String name;
    private List<NutrientAmount> details;
    private double calories;
    private String uuid;
    private boolean yateDish;
    private boolean quantitative;
    private List<Nutrient> nutritionData;
    protected List<Unit> unitList;

    public FoodInfo(JSONObject json) throws JSONException {
        level = TrafficLight.parse(json.optString("foodLevel", ""));
        name = json.optString("foodName", "");
        // Calories come from the "scalories" key and are read with optInt. A value such as 89.6 is
        // therefore truncated to 89 before being stored as a double.
        calories = json.optInt("scalories", 0);
        uuid = json.optString("uuid", "");
        yateDish = json.optBoolean("yateDish", false);
        quantitative = json.optBoolean("quantitative", false);

        JSONArray detailList = json.optJSONArray("detailList");
        int size = detailList == null ? 0 : detailList.length();
        details = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            details.add(new NutrientAmount(detailList.optJSONObject(i)));
        }

        JSONArray dataList = json.optJSONArray("nutritionData");
        size = dataList == null ? 0 : dataList.length();
        nutritionData = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            nutritionData.add(new Nutrient(dataList.optJSONObject(i)));
        }

        // Unit's JSON constructor sets calories to 0 when that key is missing, while its other
        // constructors keep the default of 1.
        JSONArray units = json.optJSONArray("unitList");
        size = units == null ? 0 : units.length();
        unitList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            unitList.add(new Unit(units.optJSONObject(i)));
        }
    }

    /** 获取颜色等级 */
    public TrafficLight getLevel() {
        return level;
    }

    /** 获取食物名称 */
    public String getName() {
        return name;
    }

    /** 获取食物详情 */
    public List<NutrientAmount> getDetails() {
        return details;
    }

    /** 获取食物热量 */
    public double getCalories() {
        return calories;
    }

    /** 获取uuid */
    public String getUuid() {
        return uuid;
    }

    public boolean isYateDish() {
        return yateDish;
    }

    /** 获取是否定量 */
    public boolean isQuantitative() {
        return quantitative;
    }

    public List<Nutrient> getNutritionData() {
        return nutritionData;
    }

    public List<Unit> getUnitList() {
        return unitList;
    }
}
