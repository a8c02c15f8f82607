/*
 * Chat kinds whose toString gives text equal to the constant name.
 */
package com.fenbevia.foodDetect.model;

public enum ChatType {
	SINGLE_CHAT("SINGLE_CHAT"), GROUP_CHAT("GROUP_CHAT");
	private String value;

	private ChatType(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
