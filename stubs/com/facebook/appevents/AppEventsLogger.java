package com.facebook.appevents;

import android.content.Context;

// Stand-in for Facebook app events: no Facebook service here, so app activation is not reported.
public class AppEventsLogger {

    public static void activateApp(Context context) {
    }
}
