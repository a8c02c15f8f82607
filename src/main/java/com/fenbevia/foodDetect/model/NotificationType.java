/*
 * Notification kinds named exactly like their string form.
 */
package com.fenbevia.foodDetect.model;

public enum NotificationType {

	home_notice("home_notice"), order_pay_status("order_pay_status"), new_friend("new_friend"), accept_friend("accept_friend"),
	new_comment("new_comment"), community_like("community_like"), subscribe_user("subscribe_user"), photo_ask_expire("photo_ask_expire"),
	health_plan_task("health_plan_task"), unknown("unknown");

	private String value;

	NotificationType(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

	public static NotificationType parse(String type) {
		try {
			// The match is case-sensitive, so "HOME_NOTICE" gives unknown, as does any unlisted
			// name.
			return valueOf(type);
		} catch (IllegalArgumentException e) {
			return NotificationType.unknown;
		}
	}
}
