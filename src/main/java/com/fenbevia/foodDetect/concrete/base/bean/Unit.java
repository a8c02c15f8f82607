/*
 * A Parcelable measuring unit for a food, carrying an id, calories, a name and a weight. It can be
 * built empty, from an id, from a server object or from a Parcel. Equality and hashing depend only
 * on the id, so units from different sources match whenever their ids match.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 单位
 */
public class Unit implements Parcelable {
    // id   int    nullable: false
    // calories double nullable: false
    // name string nullable: false
    // weight double nullable: false

    // 单位编号
    private int unitId = 0;
    // 热量
    private double calories = 1;
    // 单位名称
    private String name = "";
    // 重量
    private double weight = 0;

    /**
     * The no-arg and id-only constructors keep calories at 1, whereas the JSON constructor uses 0
     * when "calories" is missing.
     */
    public Unit() {

    }

    public Unit(int unitId) {
        this.unitId = unitId;
    }

    public Unit(JSONObject json) {
        unitId = json.optInt("unitId", 0);
        calories = json.optDouble("calories", 0);
        name = json.optString("name", "");
        weight = json.optDouble("weight", 0);
    }

    /**
     * Fields are read in the same order writeToParcel writes them: int, double, String, double.
     * Changing one order without the other scrambles the values.
     */
    protected Unit(Parcel in) {
        unitId = in.readInt();
        calories = in.readDouble();
        name = in.readString();
        weight = in.readDouble();
    }

    public static final Creator<Unit> CREATOR = new Creator<Unit>() {
        @Override
        public Unit createFromParcel(Parcel in) {
            return new Unit(in);
        }

        @Override
        public Unit[] newArray(int size) {
            return new Unit[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(unitId);
        dest.writeDouble(calories);
        dest.writeString(name);
        dest.writeDouble(weight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = true;

        if (this != o) {
            if (o != null && getClass() == o.getClass()) {
                // Only unitId is compared. Because the check uses getClass rather than instanceof,
                // a subclass instance never equals a plain Unit.
                equal = ((Unit) o).getUnitId() ==  unitId;
            } else {
                equal = false;
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        return unitId;
    }

    public int getUnitId() {
        return unitId;
    }

    public double getCalories() {
        return calories;
    }

    public String getName() {
        return name;
    }

    public double getWeight() {
        return weight;
    }
}
