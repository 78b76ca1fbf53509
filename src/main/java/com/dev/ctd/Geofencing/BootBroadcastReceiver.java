/*
 * Re-registers every geofence stored as JSON in the geofence preferences with GeofenceController,
 * removing each one's old entry first. Each geofence gets its own add call, and all of them share
 * one listener. Each successful update resets the app's sync id to "0".
 */
package com.dev.ctd.Geofencing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootBroadcastReceiver extends BroadcastReceiver {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private ConnectionDetector connectionDetector;
    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = com.dev.ctd.Constants.getSharedPreferences(context);
        connectionDetector = new ConnectionDetector(context);
        // The location service forgets geofences on a reboot: each one kept is added again, and
        // its old entry gives way to the one saved under the new id.
        GeofenceController.getInstance().init(context);
        SharedPreferences geofences = context.getSharedPreferences(Constants.SharedPrefs.Geofences, Context.MODE_PRIVATE);
        // Each value is expected to be a JSON string, because the cast on the next line would fail
        // on any other stored type.
        for (Object json : geofences.getAll().values()) {
            NamedGeofence namedGeofence = com.dev.ctd.Constants.getGsonObject().fromJson((String) json, NamedGeofence.class);
            geofences.edit().remove(namedGeofence.id).apply();
            GeofenceController.getInstance().addGeofence(namedGeofence, geofenceControllerListener);
        }
    }
    /**
     * Runs after onReceive, so it relies on prefs having been assigned there; it fires once for
     * each geofence added, writing the same value each time.
     */
    private GeofenceController.GeofenceControllerListener geofenceControllerListener = new GeofenceController.GeofenceControllerListener() {
        @Override
        public void onGeofencesUpdated() {
            editor = prefs.edit();
            editor.putString(com.dev.ctd.Constants.SYNC_ID, "0");
            editor.apply();
        }
        @Override
        public void onError() {
        }
    };
}
