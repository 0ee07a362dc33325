// Stand-in for the AMap location SDK (com.amap.api:location; its fixes come from AMap's network service): the location client.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Answers from the device's last known position in android.location.LocationManager (the newest
 * over all providers), on the main thread. While no position is known it looks again every second
 * and, after the SDK's 30 s timeout, answers with error code 6. Without location permission it
 * answers at once with error code 12. It answers once with setOnceLocation(true), else every 2 s
 * until stopLocation(). The address fields are filled when the option asks for them.
 */
public class AMapLocationClient {

    private static boolean privacyShown;
    private static boolean privacyAgreed;
    private static AMapLocation lastLocation;
    private static Context lastLocationContext;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private long attemptStart;

    private final Runnable attempt = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = locate();
            if (location.getErrorCode() == 6
                    && SystemClock.uptimeMillis() - attemptStart < AMapLocationClientOption.HTTP_TIME_OUT) {
                handler.postDelayed(this, 1000);
                return;
            }
            if (location.getErrorCode() == 0) {
                lastLocation = location;
                lastLocationContext = context;
            }
            if (option.onceLocation) {
                started = false;
            } else {
                attemptStart = SystemClock.uptimeMillis() + AMapLocationClientOption.INTERVAL;
                handler.postDelayed(this, AMapLocationClientOption.INTERVAL);
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) throws Exception {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Kept only: the stand-in does not refuse to locate without the privacy consent. */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(attempt);
        started = true;
        attemptStart = SystemClock.uptimeMillis();
        handler.post(attempt);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(attempt);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The last fix any client of this application delivered, else one from the device's last known position. */
    public AMapLocation getLastKnownLocation() {
        if (lastLocation != null && lastLocationContext == context) {
            return lastLocation;
        }
        AMapLocation location = locate();
        return location.getErrorCode() == 0 ? location : null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            if (manager != null) {
                for (String provider : manager.getAllProviders()) {
                    Location known = manager.getLastKnownLocation(provider);
                    if (known != null && (newest == null || known.getTime() > newest.getTime())) {
                        newest = known;
                    }
                }
            }
        } catch (SecurityException e) {
            return AMapLocation.failure(12, "missing location permission", e.getMessage());
        }
        if (newest == null) {
            return AMapLocation.failure(6, "location failed", "no position known to the device");
        }
        AMapLocation location = new AMapLocation(newest);
        if (option.needAddress) {
            location.fillAddress();
        }
        return location;
    }
}
