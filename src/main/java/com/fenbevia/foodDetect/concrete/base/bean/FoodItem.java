/*
 * A Serializable display item for a food: image, subtitle, color level, calorie text and detail
 * text. The constructor replaces each null argument with "", or with TrafficLight.R for the level,
 * so the getters start out non-null.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import java.io.Serializable;

public class FoodItem implements Serializable {
    private static final long serialVersionUID = 733373892348038884L;
    private String image;
    private String subtitle;
    private TrafficLight level;
    private String calories;
    private String detail;

    public FoodItem(String image, String subtitle, TrafficLight level, String calories, String detail) {
        this.image = null == image ? "" : image;
        this.subtitle = null == subtitle ? "" : subtitle;
        this.level = null == level ? TrafficLight.R : level;
        this.calories = null == calories ? "" : calories;
        this.detail = null == detail ? "" : detail;
    }

    public String getImage() {
        return image;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public TrafficLight getLevel() {
        return level;
    }

    public String getCalories() {
        return calories;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Unlike the constructor, this setter stores its argument without any null replacement.
     */
    public void setImage(String image) {
        this.image = image;
    }
}
