// Stand-in for Google Play services' result codes (play-services-basement; see GooglePlayServicesUtil).
package com.google.android.gms.common;

/** The codes the app compares availability with. */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
}
