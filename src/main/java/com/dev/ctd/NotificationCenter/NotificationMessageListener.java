/*
 * Callback through which a tapped notification row reaches its host.
 */
package com.dev.ctd.NotificationCenter;

public interface NotificationMessageListener {
    void onMessageClick(ModelNotification notification);
}
