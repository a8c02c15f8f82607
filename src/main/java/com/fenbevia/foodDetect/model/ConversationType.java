/*
 * Conversation kinds; parse lower-cases its input first, so "CHAT" gives chat.
 */
package com.fenbevia.foodDetect.model;

public enum ConversationType {

	chat("chat"), system("system"), unknown("unknown");

	private String value;

	ConversationType(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

	public static ConversationType parse(String value) {
		try {
			return valueOf(value.toLowerCase());
		} catch (IllegalArgumentException e) {
			// Any name that is not listed maps to unknown.
			return ConversationType.unknown;
		}
	}
}
