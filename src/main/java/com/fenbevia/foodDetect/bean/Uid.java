/*
 * Declares a single getter for an integer user id.
 */
package com.fenbevia.foodDetect.bean;

/**
 * 用户id
 */

public interface Uid {
    int getUid();
}
