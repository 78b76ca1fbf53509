package com.dev.ctd.Geofencing;

import android.content.Context;

/**
 * Made by BootBroadcastReceiver for a network check that nothing asks for yet; only its constructor is called.
 */
public class ConnectionDetector {

    public ConnectionDetector(Context context) {
    }
}
