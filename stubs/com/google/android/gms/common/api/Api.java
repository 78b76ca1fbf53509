package com.google.android.gms.common.api;

// Stand-in for a Google Play services API name, as given to GoogleApiClient.Builder.addApi.
public final class Api {
}
