// Stand-in for Google Play services' availability check (play-services-basement): the served check
// looks for the Play services app, which no host here has, while the maps it would serve are the
// stand-ins in com.google.android.gms.maps, always present.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    /** SUCCESS: the maps stand-in is part of the app, so it is there whenever the app runs. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
