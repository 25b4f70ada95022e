// Stand-in for Google Play services location (com.google.android.gms:play-services-location; the fused
// provider lives in Google Play services, which are not available here): hands out the device-backed
// FusedLocationProviderClient.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
