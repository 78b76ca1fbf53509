package com.dev.ctd.Geofencing;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;

/**
 * Registers store geofences with Play services. Each added geofence is kept as a JSON string under
 * its request id in the Geofences preferences, where GeofenceIntentService looks up its message.
 */
public class GeofenceController {
    private static GeofenceController instance;

    private Context context;
    private GoogleApiClient googleApiClient;
    private SharedPreferences prefs;
    private Gson gson;

    public static GeofenceController getInstance() {
        if (instance == null) {
            instance = new GeofenceController();
        }
        return instance;
    }

    /**
     * Connects the client; it must be connected by the time addGeofence runs, which callers do
     * after a server answer.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(Constants.SharedPrefs.Geofences, Context.MODE_PRIVATE);
        gson = new Gson();
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this.context).addApi(LocationServices.API).build();
        }
        googleApiClient.connect();
    }

    /**
     * The caller checks the location permission first. The geofence is saved only once Play
     * services accepted it.
     */
    @SuppressLint("MissingPermission")
    public void addGeofence(final NamedGeofence namedGeofence, final GeofenceControllerListener listener) {
        // geofence() gives the NamedGeofence a new id, so it is saved after this call.
        GeofencingRequest request = new GeofencingRequest.Builder()
                .addGeofence(namedGeofence.geofence())
                .build();
        Intent intent = new Intent(context, GeofenceIntentService.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        LocationServices.GeofencingApi.addGeofences(googleApiClient, request, pendingIntent).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                if (status.isSuccess()) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(namedGeofence.id, gson.toJson(namedGeofence));
                    editor.apply();
                    listener.onGeofencesUpdated();
                } else {
                    listener.onError();
                }
            }
        });
    }

    public interface GeofenceControllerListener {
        void onGeofencesUpdated();

        void onError();
    }
}
