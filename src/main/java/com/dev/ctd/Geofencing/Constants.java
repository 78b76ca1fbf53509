/*
 * Holds the name of the preferences file that stores geofences as JSON, keyed by id.
 */
package com.dev.ctd.Geofencing;

public class Constants {

    public static class SharedPrefs {
        public static String Geofences = "SHARED_PREFS_GEOFENCES";
    }
}
