/*
 * Declares the callbacks the location presenter can make on its screen.
 */
package com.dev.ctd.LocationAccess;

import android.support.annotation.StringRes;

public class LocationAccessContract {
    public interface View {
        void showError(@StringRes int message);

        String getAuthCode();
    }

}
