/*
 * Holds one nutrient's name, percentage and amount, built either from a server object or from
 * values.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import org.json.JSONObject;

public class Nutrient {
    //"name": "膳食纤维",
    //"percentage": 12,
    //"num": 13

    private String name = "";
    private int percentage = 0;
    private double amount = 0;

    public Nutrient(JSONObject json) {
        name = json.optString("name", "");
        percentage = json.optInt("percentage", 0);
        // The amount comes from the "num" key. Missing keys give "" for the name and 0 for the
        // numbers.
        amount = json.optDouble("num", 0);
    }

    /**
     * The int amount is widened into the double field.
     */
    public Nutrient(String name, int percentage, int amount) {
        this.name = name;
        this.percentage = percentage;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public int getPercentage() {
        return percentage;
    }

    public double getAmount() {
        return amount;
    }
}
