// Stand-in for a Play services call's result.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
