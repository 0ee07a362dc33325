// Stand-in for the AMap search SDK (com.amap.api:search; its answers come from AMap's web service): reverse geocoding.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

/**
 * No web service here: the address is worked out from the coordinates given. Province is the whole
 * degrees of latitude ("22°N"), city the whole degrees of longitude ("113°E"), district the point
 * to 0.1°, township to 0.01°, and the formatted address is the point to 0.00001°
 * ("22.54321,113.94512").
 */
public class GeocodeSearch {

    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        if (query == null || query.point == null) {
            throw new AMapException("invalid parameter: no point");
        }
        double lat = query.point.getLatitude();
        double lng = query.point.getLongitude();
        return new RegeocodeAddress(
                String.format(Locale.US, "%.5f,%.5f", lat, lng),
                String.format(Locale.US, "%d°%s", (int) Math.abs(lat), lat >= 0 ? "N" : "S"),
                String.format(Locale.US, "%d°%s", (int) Math.abs(lng), lng >= 0 ? "E" : "W"),
                String.format(Locale.US, "%.1f,%.1f", lat, lng),
                String.format(Locale.US, "%.2f,%.2f", lat, lng));
    }

    /** Answers the listener on the main thread, with CODE_AMAP_SUCCESS or the failure's code. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    result = new RegeocodeResult(getFromLocation(query));
                } catch (AMapException e) {
                    code = e.getErrorCode();
                }
                if (listener != null) {
                    listener.onRegeocodeSearched(result, code);
                }
            }
        });
    }
}
