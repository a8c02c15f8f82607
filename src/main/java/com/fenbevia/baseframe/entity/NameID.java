/*
 * Joins the Id and Name contracts so that one type offers both.
 */
package com.fenbevia.baseframe.entity;

public interface NameID extends Id, Name {
}
