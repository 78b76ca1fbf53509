package com.google.android.gms.common;

// Stand-in for a failed Play services connection (the stand-in client always connects).
public class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
