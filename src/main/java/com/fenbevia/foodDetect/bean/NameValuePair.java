/*
 * Declares getters for a name and the string value paired with it.
 */
package com.fenbevia.foodDetect.bean;

public interface NameValuePair {
    String getName();
    String getValue();
}
