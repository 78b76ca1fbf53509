// Stand-in for a OneSignal notification as its handlers receive it.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
