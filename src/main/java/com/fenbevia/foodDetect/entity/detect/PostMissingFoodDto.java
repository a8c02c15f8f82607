/*
 * Carries a detection record id together with a food name. The constructor sets both, and the
 * setters can change either one later.
 */
package com.fenbevia.foodDetect.entity.detect;

public class PostMissingFoodDto {
    private int detectId;
    private String name;

    public PostMissingFoodDto(int detectId, String name) {
        this.detectId = detectId;
        this.name = name;
    }

    public int getDetectId() {
        return detectId;
    }

    public void setDetectId(int detectId) {
        this.detectId = detectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
