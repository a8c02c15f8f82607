package com.fenbevia.foodDetect.concrete.base.bean;

import java.io.Serializable;

/**
 * The basic info form's values, carried to the sport level and target weight screens; the getters
 * give birthday, weight, height and gender in the order BasicInfoRequest takes them.
 */
public class SportLevel implements Serializable {

    /**
     * Every field must stay serializable for the object to pass between screens. With no declared
     * serialVersionUID, changing these members changes the computed one.
     */
    private String userName;
    private String weight;
    private int activityLevel;
    private String goal;

    public SportLevel(String birthday, String weight, int height, String gender) {
        this.userName = birthday;
        this.weight = weight;
        this.activityLevel = height;
        this.goal = gender;
    }

    public String getUserName() {
        return userName;
    }

    public String getWeight() {
        return weight;
    }

    public int getActivityLevel() {
        return activityLevel;
    }

    public String getGoal() {
        return goal;
    }
}
