/*
 * Single-bit flags that can be combined with bitwise OR; UNSET (-1) marks no value.
 */
package com.fenbevia.foodDetect.model;

public interface BitFlags {
	int UNSET = -1;
	int FLAG_ONE = 0x01;
	int FLAG_TWO = 0x02;
	int FLAG_FOUR = 0x04;
	int FLAG_EIGHT = 0x08;
	int FLAG_SIXTEEN = 0x10;
}
