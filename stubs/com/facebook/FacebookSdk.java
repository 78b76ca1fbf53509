// Stand-in for the Facebook SDK: there is no Facebook sign-in service here, nothing to set up.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
