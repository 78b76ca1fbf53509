// Stand-in for a geofence transition as the intent sent by DeviceLocation carries it.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.List;

public class GeofencingEvent {

    private final Intent intent;

    private GeofencingEvent(Intent intent) {
        this.intent = intent;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return new GeofencingEvent(intent);
    }

    public boolean hasError() {
        // Always false here, whereas Play services reports true when the service sent an error.
        return false;
    }

    public int getErrorCode() {
        return -1;
    }

    public int getGeofenceTransition() {
        return intent.getIntExtra(DeviceLocation.EXTRA_TRANSITION, -1);
    }

    @SuppressWarnings("unchecked")
    public List<Geofence> getTriggeringGeofences() {
        return (List<Geofence>) intent.getSerializableExtra(DeviceLocation.EXTRA_GEOFENCES);
    }

    public Location getTriggeringLocation() {
        return intent.getParcelableExtra(DeviceLocation.EXTRA_LOCATION);
    }
}
