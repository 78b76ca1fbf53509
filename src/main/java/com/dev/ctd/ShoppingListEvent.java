package com.dev.ctd;

/**
 * Otto event: a push said the shopping lists changed.
 */
public class ShoppingListEvent {
	private boolean notificationReceived;

	public ShoppingListEvent(boolean notificationReceived) {
		this.notificationReceived = notificationReceived;
	}

	public boolean isNotificationReceived() {
		return notificationReceived;
	}
}
