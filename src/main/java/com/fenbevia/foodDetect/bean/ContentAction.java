/*
 * Declares a single method that returns an object's text content.
 */
package com.fenbevia.foodDetect.bean;

/**
 * 用于获得内容
 */
public interface ContentAction {
	String getContent();
}
