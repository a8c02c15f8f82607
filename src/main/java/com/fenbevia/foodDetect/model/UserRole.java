/*
 * User roles named like their strings.
 */
package com.fenbevia.foodDetect.model;

public enum UserRole {
	doctor("doctor"), admin("admin"), user("user"), customer_service("customer_service");
	String value;

	private UserRole(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

	public static UserRole parse(String value) {
		try {
			return valueOf(value);
		} catch (IllegalArgumentException e) {
			// parse is case-sensitive; for any unknown name it prints the trace and falls back to
			// user.
			e.printStackTrace();
			return UserRole.user;
		}
	}
}
