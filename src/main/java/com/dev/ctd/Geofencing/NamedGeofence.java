/*
 * A geofence record that is serialised to and from JSON with Gson and sorted by name. geofence()
 * turns it into an entry-only circular region that never expires. Each call gives the record a new
 * random id, so it must be saved again after the call.
 */
package com.dev.ctd.Geofencing;

import android.support.annotation.NonNull;

import com.google.android.gms.location.Geofence;

import java.util.UUID;

public class NamedGeofence implements Comparable {
    public String id;
    public String name;
    public String message;
    public double latitude;
    public double longitude;
    public float duration;
    public float radius;

    @Override
    public int compareTo(@NonNull Object o) {
        NamedGeofence other = (NamedGeofence) o;
        return this.name.compareTo(other.name);
    }

    public Geofence geofence() {
        // The id is overwritten on every call, so the registered request id matches only the copy
        // saved after this call.
        this.id = UUID.randomUUID().toString();

        return new Geofence.Builder()
                .setRequestId(this.id)
                .setTransitionTypes(
                        Geofence.GEOFENCE_TRANSITION_ENTER)
                .setCircularRegion(this.latitude, this.longitude, this.radius)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .build();
    }
}
