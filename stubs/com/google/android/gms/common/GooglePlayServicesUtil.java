// Stand-in for Google Play services' availability check (com.google.android.gms:play-services-base,
// whose check looks for the Play services app, which no JVM has): the maps module those services
// would load is the stand-in in stubs/com/google/android/gms/maps, so the services are there.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    /** SUCCESS: the stand-in maps need nothing more. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
