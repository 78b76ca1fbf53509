// Stand-in for a Google Play services API name, as given to GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public final class Api {
}
