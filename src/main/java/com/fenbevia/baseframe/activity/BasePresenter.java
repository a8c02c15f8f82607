/*
 * Marker interface for presenters; it declares no methods.
 */
package com.fenbevia.baseframe.activity;

public interface BasePresenter {
}
