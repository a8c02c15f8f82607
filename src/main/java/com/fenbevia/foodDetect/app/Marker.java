/*
 * Empty interface; it declares no members for types to implement.
 */
package com.fenbevia.foodDetect.app;

public interface Marker {
}
