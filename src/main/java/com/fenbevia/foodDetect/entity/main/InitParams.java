/*
 * Holds a resource domain string and an integer bowl-to-dish ratio. The domain starts as an empty
 * string rather than null, and the ratio starts at 0 until set.
 */
package com.fenbevia.foodDetect.entity.main;

public class InitParams {
    private String resourceDomain="";
    private int bowlToDishRatio;

    public String getResourceDomain() {
        return resourceDomain;
    }

    public void setResourceDomain(String resourceDomain) {
        this.resourceDomain = resourceDomain;
    }

    public int getBowlToDishRatio() {
        return bowlToDishRatio;
    }

    public void setBowlToDishRatio(int bowlToDishRatio) {
        this.bowlToDishRatio = bowlToDishRatio;
    }
}
