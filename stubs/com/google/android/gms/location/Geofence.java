// Stand-in for a geofence: a circle and the transitions it reports (see DeviceLocation); it never expires.
package com.google.android.gms.location;

import java.io.Serializable;

public class Geofence implements Serializable {

    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final int GEOFENCE_TRANSITION_DWELL = 4;
    public static final long NEVER_EXPIRE = -1L;

    final String requestId;
    final int transitionTypes;
    final double latitude;
    final double longitude;
    final float radius;

    private Geofence(Builder b) {
        requestId = b.requestId;
        transitionTypes = b.transitionTypes;
        latitude = b.latitude;
        longitude = b.longitude;
        radius = b.radius;
    }

    public String getRequestId() {
        return requestId;
    }

    public static class Builder {
        private String requestId;
        private int transitionTypes;
        private double latitude;
        private double longitude;
        private float radius;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            return this;
        }

        /**
         * A missing request id, region or transition types still builds here, whereas Play
         * services' build throws IllegalArgumentException.
         */
        public Geofence build() {
            return new Geofence(this);
        }
    }
}
