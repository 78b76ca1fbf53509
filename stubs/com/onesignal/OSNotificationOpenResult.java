package com.onesignal;

// Stand-in for what OneSignal's opened handler receives when a push is tapped.
public class OSNotificationOpenResult {
    public OSNotification notification;
}
