/*
 * Declares a single getter for an object's name.
 */
package com.fenbevia.foodDetect.bean;

/**
 * 拥有名字
 */

public interface Name {
    String getName();
}
