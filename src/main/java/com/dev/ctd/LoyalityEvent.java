package com.dev.ctd;

/**
 * Otto event: a push said the loyalty data changed.
 */
public class LoyalityEvent {
	private boolean notificationReceived;

	public LoyalityEvent(boolean notificationReceived) {
		this.notificationReceived = notificationReceived;
	}

	public boolean isNotificationReceived() {
		return notificationReceived;
	}
}
