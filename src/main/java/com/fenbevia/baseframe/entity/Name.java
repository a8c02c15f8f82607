/*
 * Contract for objects that expose a name through getName.
 */
package com.fenbevia.baseframe.entity;

public interface Name {
    String getName();
}
