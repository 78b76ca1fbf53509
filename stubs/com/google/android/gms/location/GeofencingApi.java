// Stand-in for the geofencing API: added geofences are kept and watched (see DeviceLocation).
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.List;

public class GeofencingApi {

    public PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent pendingIntent) {
        DeviceLocation.addGeofences(client.getContext(), request, pendingIntent);
        // The status is always success here, whereas Play services answers GEOFENCE_NOT_AVAILABLE
        // when location is off.
        return new PendingResult<>(new Status(Status.SUCCESS));
    }

    public PendingResult<Status> removeGeofences(GoogleApiClient client, List<String> geofenceRequestIds) {
        DeviceLocation.removeGeofences(geofenceRequestIds);
        return new PendingResult<>(new Status(Status.SUCCESS));
    }
}
