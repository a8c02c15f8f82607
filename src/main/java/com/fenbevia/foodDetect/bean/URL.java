/*
 * Declares a single getter for an object's URL string.
 */
package com.fenbevia.foodDetect.bean;

/**
 * URL
 */
public interface URL {
	String getURL();
}
