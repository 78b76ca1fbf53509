package com.dev.ctd.Geofencing;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;

/**
 * Registers store geofences with Play services. Each added geofence is kept as a JSON string under
 * its request id in the Geofences preferences, where GeofenceIntentService looks up its message.
 * init must run before addGeofence.
 */
public class GeofenceController {
    private static GeofenceController instance;

    private Context context;
    private GeofencingClient geofencingClient;
    private SharedPreferences prefs;
    private Gson gson;

    public static GeofenceController getInstance() {
        if (instance == null) {
            instance = new GeofenceController();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        geofencingClient = LocationServices.getGeofencingClient(this.context);
        prefs = this.context.getSharedPreferences(Constants.SharedPrefs.Geofences, Context.MODE_PRIVATE);
        gson = new Gson();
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
        geofencingClient.addGeofences(request, pendingIntent)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(namedGeofence.id, gson.toJson(namedGeofence));
                        editor.apply();
                        listener.onGeofencesUpdated();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        listener.onError();
                    }
                });
    }

    public interface GeofenceControllerListener {
        void onGeofencesUpdated();

        void onError();
    }
}
