/*
 * Callback for a screen that refreshes its bottom text from saved preferences.
 */
package com.dev.ctd.PushNotification;

public interface UpdateDashboard {
    void updateBottomTextFromPrefs();
}
