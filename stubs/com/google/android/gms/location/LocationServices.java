// Stand-in for Play services location: no Play services app here; see DeviceLocation.
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static final SettingsApi SettingsApi = new SettingsApi();

    public static final GeofencingApi GeofencingApi = new GeofencingApi();

    /**
     * Needs no Play services on the device, unlike the real client, whose location task fails
     * without them.
     */
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
