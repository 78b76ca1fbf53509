// Stand-in for the Play services location service (no Play services app here): the location is the
// newest last known fix of the enabled LocationManager providers. Added geofences are kept; each fix
// read here or reported by LocationManager that enters (or leaves) one sends the app's PendingIntent
// with the transition, that geofence and the fix, as GeofencingEvent reads them.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class DeviceLocation {

    static final String EXTRA_TRANSITION = "stand-in.geofence.transition";
    static final String EXTRA_GEOFENCES = "stand-in.geofence.geofences";
    static final String EXTRA_LOCATION = "stand-in.geofence.location";

    // The app the geofences belong to: a new app (process) starts with none.
    private static Context app;
    private static boolean listening;
    private static final Map<String, Geofence> geofences = new HashMap<>();
    private static final Map<String, PendingIntent> intents = new HashMap<>();
    private static final Set<String> inside = new HashSet<>();

    static Location last(Context context) {
        forApp(context);
        Location location = lastKnown();
        if (location != null) {
            check(location);
        }
        return location;
    }

    static void addGeofences(Context context, GeofencingRequest request, PendingIntent pendingIntent) {
        forApp(context);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        if (!listening) {
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, 0, 0, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        check(location);
                    }
                }, Looper.getMainLooper());
            }
            listening = true;
        }
        Location here = lastKnown();
        for (Geofence geofence : request.geofences) {
            // Any number of geofences is kept here, whereas Play services refuses more than 100
            // active geofences per app with GEOFENCE_TOO_MANY_GEOFENCES.
            geofences.put(geofence.requestId, geofence);
            intents.put(geofence.requestId, pendingIntent);
            inside.remove(geofence.requestId);
            // Without INITIAL_TRIGGER_ENTER, being inside already is no entry.
            if ((request.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) == 0 && here != null && contains(geofence, here)) {
                inside.add(geofence.requestId);
            }
        }
        if (here != null) {
            check(here);
        }
    }

    static void removeGeofences(List<String> requestIds) {
        for (String id : requestIds) {
            geofences.remove(id);
            intents.remove(id);
            inside.remove(id);
        }
    }

    private static void forApp(Context context) {
        if (app != context.getApplicationContext()) {
            app = context.getApplicationContext();
            listening = false;
            geofences.clear();
            intents.clear();
            inside.clear();
        }
    }

    private static Location lastKnown() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    private static boolean contains(Geofence geofence, Location location) {
        float[] distance = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), geofence.latitude, geofence.longitude, distance);
        return distance[0] <= geofence.radius;
    }

    private static void check(Location location) {
        for (Geofence geofence : new ArrayList<>(geofences.values())) {
            boolean in = contains(geofence, location);
            if (in == inside.contains(geofence.requestId)) {
                continue;
            }
            // Only entry and exit are produced here: a geofence that asks only for
            // GEOFENCE_TRANSITION_DWELL never fires, and INITIAL_TRIGGER_DWELL is ignored, whereas
            // Play services also reports dwelling inside a geofence.
            int transition;
            if (in) {
                inside.add(geofence.requestId);
                transition = Geofence.GEOFENCE_TRANSITION_ENTER;
            } else {
                inside.remove(geofence.requestId);
                transition = Geofence.GEOFENCE_TRANSITION_EXIT;
            }
            if ((geofence.transitionTypes & transition) != 0) {
                Intent event = new Intent()
                        .putExtra(EXTRA_TRANSITION, transition)
                        .putExtra(EXTRA_GEOFENCES, new ArrayList<>(Collections.singletonList(geofence)))
                        .putExtra(EXTRA_LOCATION, location);
                try {
                    intents.get(geofence.requestId).send(app, 0, event);
                } catch (PendingIntent.CanceledException e) {
                    // The app cancelled its PendingIntent: like the real service, drop the event.
                }
            }
        }
    }
}
