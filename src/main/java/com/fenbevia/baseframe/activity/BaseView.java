/*
 * Marker interface for views; it declares no methods.
 */
package com.fenbevia.baseframe.activity;

public interface BaseView {
}
