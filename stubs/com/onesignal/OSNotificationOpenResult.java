// Stand-in for what OneSignal's opened handler receives when a push is tapped.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
