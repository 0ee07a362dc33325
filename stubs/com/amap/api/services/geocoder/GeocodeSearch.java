// Stand-in for the AMap search SDK (com.amap.api:search; its answers come from AMap's web service): reverse geocoding.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import com.google.gson.JsonObject;

import standin.CloudServer;

/**
 * No web service here: the address is the cloud stand-in's answer to reverse geocoding, the seeded
 * place nearest to the point (standin.CloudServer.place); the formatted address is the place's
 * address, province, city, district and township its fields of those names ("" where it has none).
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
        JsonObject place = CloudServer.place(query.point.getLatitude(), query.point.getLongitude());
        return new RegeocodeAddress(part(place, "address"), part(place, "province"), part(place, "city"),
                part(place, "district"), part(place, "township"));
    }

    private static String part(JsonObject place, String name) {
        return place.has(name) ? place.get(name).getAsString() : "";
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
