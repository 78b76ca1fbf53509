package com.onesignal;

// Stand-in for a OneSignal notification as its handlers receive it.
public class OSNotification {
    public OSNotificationPayload payload;
}
