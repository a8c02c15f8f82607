/*
 * Message content kinds; parse lower-cases its input, so "IMG" gives img.
 */
package com.fenbevia.foodDetect.model;

public enum MessageContentType {
	sys("sys"), txt("txt"), img("img"),voice("voice"),unknown("unknown");

	private String value;

	MessageContentType(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

	public static MessageContentType parse(String value) {
		try {
			return valueOf(value.toLowerCase());
		} catch (IllegalArgumentException e) {
			// An unlisted type such as "video" falls back to unknown instead of throwing.
			return MessageContentType.unknown;
		}
	}
}
