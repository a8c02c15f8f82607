/*
 * Declares a single getter for an integer unique identifier.
 */
package com.fenbevia.foodDetect.bean;

/**
 * 唯一ID
 */
public interface Id {
	int getId();
}
