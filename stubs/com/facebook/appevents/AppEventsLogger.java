// Stand-in for Facebook app events: no Facebook service here, so app activation is not reported.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    public static void activateApp(Context context) {
    }
}
