// Stand-in for the fused location API: the device's last known location (see DeviceLocation).
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

    public Location getLastLocation(GoogleApiClient client) {
        return DeviceLocation.last(client.getContext());
    }
}
