// Stand-in for OneSignal push: no push service here. The player id is made once per install and kept in
// SharedPreferences; a push reaches the app only through receivePush, which calls the handlers set at init.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class OneSignal {

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static class Builder {
        private final Context context;
        private NotificationReceivedHandler receivedHandler;
        private NotificationOpenedHandler openedHandler;

        private Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            receivedHandler = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public void init() {
            initialized = this;
            if (waitingForInit != null) {
                idsAvailable(waitingForInit);
                waitingForInit = null;
            }
        }
    }

    private static Builder initialized;
    private static IdsAvailableHandler waitingForInit;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    // Before init the handler waits for it, as with the real library. No push token exists here. As with the
    // real library, the handler is called later, on the main thread.
    public static void idsAvailable(final IdsAvailableHandler handler) {
        if (initialized == null) {
            waitingForInit = handler;
            return;
        }
        SharedPreferences prefs = initialized.context.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
        String playerId = prefs.getString("player_id", null);
        if (playerId == null) {
            playerId = UUID.randomUUID().toString();
            prefs.edit().putString("player_id", playerId).apply();
        }
        final String id = playerId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.idsAvailable(id, null);
            }
        });
    }

    /**
     * The one way a push arrives here (what the push service would deliver):
     * {"notificationID", "title", "body", "launchURL": strings, "additionalData": object}, all optional.
     * Calls the received handler; when opened (the user tapped it), then the opened handler.
     */
    public static void receivePush(String payloadJson, boolean opened) throws JSONException {
        JSONObject json = new JSONObject(payloadJson);
        OSNotification notification = new OSNotification();
        notification.payload = new OSNotificationPayload();
        notification.payload.notificationID = json.optString("notificationID", UUID.randomUUID().toString());
        notification.payload.title = json.optString("title", null);
        notification.payload.body = json.optString("body", null);
        notification.payload.launchURL = json.optString("launchURL", null);
        notification.payload.additionalData = json.optJSONObject("additionalData");
        if (initialized.receivedHandler != null) {
            initialized.receivedHandler.notificationReceived(notification);
        }
        if (opened && initialized.openedHandler != null) {
            OSNotificationOpenResult result = new OSNotificationOpenResult();
            result.notification = notification;
            initialized.openedHandler.notificationOpened(result);
        }
    }
}
