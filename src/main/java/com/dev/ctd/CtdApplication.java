/*
 * Sets up OneSignal push handling when the app starts. A received push is turned into a
 * ModelNotification where possible, queued in DataBaseHelper.mNotifications and announced on the
 * bus. Type "17" posts a shopping-list event and any other type posts a loyalty event. Opening a
 * push starts the dashboard with the parsed notification, which is null for a plain message.
 */
package com.dev.ctd;

import android.app.Application;
import android.content.Intent;

import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.NotificationCenter.ModelNotification;
import com.dev.ctd.PushNotification.GetPushDialog;
import com.dev.ctd.databaseUtils.DataBaseHelper;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Starts push handling. A push's additional data is one notification as getNotifications lists it
 * (id, type, push_date, data); a push without it is a plain message.
 */
public class CtdApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.startInit(this)
                .setNotificationReceivedHandler(new OneSignal.NotificationReceivedHandler() {
                    @Override
                    public void notificationReceived(OSNotification notification) {
                        ModelNotification model = getNotification(notification);
                        // model is also null when the data cannot be parsed, so such pushes show
                        // as plain messages as well.
                        if (model == null) {
                            // NEW_TASK is required because the activity is started from the
                            // Application context rather than from an activity.
                            startActivity(new Intent(CtdApplication.this, GetPushDialog.class)
                                    .putExtra("data", notification.payload.body)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            return;
                        }
                        // Written to the database by the dashboard after its next list sync.
                        DataBaseHelper.mNotifications.add(model);
                        // Only type "17" goes to the shopping list; every other type, including
                        // unknown ones, posts a LoyalityEvent.
                        if (model.type.equals("17"))
                            Constants.getBus().post(new ShoppingListEvent(true));
                        else
                            Constants.getBus().post(new LoyalityEvent(true));
                    }
                })
                .setNotificationOpenedHandler(new OneSignal.NotificationOpenedHandler() {
                    @Override
                    public void notificationOpened(OSNotificationOpenResult result) {
                        // CLEAR_TOP closes any screens above an existing dashboard in its task
                        // before this intent reaches it.
                        startActivity(new Intent(CtdApplication.this, DashBoardActivity.class)
                                .putExtra("notification", "true")
                                .putExtra("data", getNotification(result.notification))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                })
                .init();
    }

    private static ModelNotification getNotification(OSNotification notification) {
        if (notification.payload.additionalData == null)
            return null;
        try {
            // The single object is wrapped in an array so the list parser can be reused, and
            // element 0 is taken as the result.
            return Constants.parseNotificationResponse(new JSONArray().put(notification.payload.additionalData)).get(0);
        } catch (JSONException e) {
            // Malformed data gives null, which is handled like a push without additional data.
            return null;
        }
    }
}
