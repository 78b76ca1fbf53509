// Stand-in for OneSignal's push content: what a push handed to OneSignal.receivePush carries.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String notificationID;
    public String title;
    public String body;
    public JSONObject additionalData;
    public String launchURL;
}
