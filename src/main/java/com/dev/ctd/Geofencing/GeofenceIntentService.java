/*
 * Handles geofencing events delivered as intents and logs any error code. For an entry transition,
 * it looks up each triggered id's message among the stored geofence JSON and may post a
 * notification that opens the dashboard. A date saved in the app preferences limits these
 * notifications to one per calendar day. Dwell and exit transitions are recognised but lead to no
 * action.
 */
package com.dev.ctd.Geofencing;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.R;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class GeofenceIntentService extends IntentService {

    private final String TAG = GeofenceIntentService.class.getName();
    /**
     * All three fields are assigned at the start of onHandleIntent, and the helper methods read
     * them, so the helpers must only run after that.
     */
    private SharedPreferences geofencePrefs, appPrefs;
    private Gson gson;

    public GeofenceIntentService() {
        super("GeofenceIntentService");
    }

    // True when today's date is later than the saved date
    private boolean isTodayAfter(String savedDate) {
        // Formatting the current time and parsing it back drops the time of day, so a saved date
        // equal to today yields equal Dates and returns false.
        String pattern = "dd/MM/yyyy";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date savedDay = null;
        Date today = null;
        try {
            savedDay = format.parse(savedDate);
            String date = format.format(new Date());
            today = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // after() is strict, so a saved date later than today also returns false and holds back
        // notifications until that day has passed.
        if(today.after(savedDay)) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Needs appPrefs set by onHandleIntent; the saved "date" gates the once-per-day notification.
     */
    private void saveDate() {
        // This uses the same dd/MM/yyyy pattern as isTodayAfter, so the saved string parses back
        // there.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        String date = format.format(new Date());
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putString(com.dev.ctd.Constants.GEOFENCE_DATE, date);
        editor.apply();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The preferences are fetched on every intent, before any helper that reads them runs.
        geofencePrefs = getApplicationContext().getSharedPreferences(Constants.SharedPrefs.Geofences, Context.MODE_PRIVATE);
        appPrefs = com.dev.ctd.Constants.getSharedPreferences(getApplicationContext());
        gson = new Gson();

        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        if (geofencingEvent != null) {

            if (geofencingEvent.hasError()) {
                onError(geofencingEvent.getErrorCode());
            } else {
                int transitionType = geofencingEvent.getGeofenceTransition();

                // Ids are gathered for all three transition types, but only an entry transition
                // goes on to onEnteredGeofences.
                if (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER || transitionType == Geofence.GEOFENCE_TRANSITION_DWELL || transitionType == Geofence.GEOFENCE_TRANSITION_EXIT) {
                    List<String> triggeredIDs = new ArrayList<String>();
                    for (Geofence geofence : geofencingEvent.getTriggeringGeofences()) {
                        triggeredIDs.add(geofence.getRequestId());
                    }

                    if (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER) {
                        onEnteredGeofences(triggeredIDs);
                    }
                }
            }

        }
    }

    /**
     * Finds each triggered id's message by a linear scan of every stored geofence, then applies
     * the daily gate. If no stored geofence has a matching id, the message stays "" and any
     * notification posted has empty text.
     */
    private void onEnteredGeofences(List<String> triggeredIDs) {
        for (String triggeredGeofenceID: triggeredIDs) {
            Map<String, ?> prefsMap = geofencePrefs.getAll();
            String geofenceMessage = "";
            for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
                String jsonStoredGeofence =  geofencePrefs.getString(entry.getKey(), null);
                NamedGeofence namedGeofence = gson.fromJson(jsonStoredGeofence, NamedGeofence.class);
                // The match is on the id field inside the stored JSON, not on the preference key.
                if(namedGeofence.id.equals(triggeredGeofenceID)) {
                    geofenceMessage = namedGeofence.message;
                    break;
                }
            }
            // Notify at most once per day
            String savedDate = appPrefs.getString(com.dev.ctd.Constants.GEOFENCE_DATE,"");
            // An empty saved date means no notification has been recorded yet, so the else branch
            // notifies straight away.
            if(savedDate.length() > 0) {
                if(isTodayAfter(savedDate)) {
                    // The date is saved before posting. So when two ids enter in one event on a
                    // new day, the first saves today's date and posts. The second then finds the
                    // saved date equal to today, isTodayAfter returns false, and it posts nothing.
                    saveDate();
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    Intent intent = new Intent(this, DashBoardActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent for
                    // every geofence notification.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Notification notification = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                            .setContentTitle(getResources().getString(R.string.app_name))
                            .setContentText(geofenceMessage)
                            .setContentIntent(pendingIntent)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(geofenceMessage))
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setAutoCancel(true)
                            .build();
                    // Notification id 0 replaces any earlier geofence notification rather than
                    // stacking a new one.
                    notificationManager.notify(0, notification);
                }
            } else {
                // This is the first-time path: it records today's date, then builds the same
                // notification as the branch above.
                saveDate();
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Intent intent = new Intent(this, DashBoardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notification = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(geofenceMessage)
                        .setContentIntent(pendingIntent)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(geofenceMessage))
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .build();
                notificationManager.notify(0, notification);
            }
        }
    }

    private void onError(int errorCode) {
        Log.e(TAG, "Geofencing Error: " + errorCode);
    }
}
