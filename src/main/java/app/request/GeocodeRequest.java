package app.request;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import app.util.AppHelper;

/**
 * Reverse geocoding for the Google map screens. The answer is geocode JSON
 * ({"results":[{"formatted_address":..}]}); answers are kept per position.
 */
public class GeocodeRequest {
    private static GeocodeRequest instance;
    private final Map<String, String> cache = new HashMap<>();

    private GeocodeRequest() {
    }

    public static GeocodeRequest getInstance() {
        synchronized (GeocodeRequest.class) {
            if (instance == null) {
                instance = new GeocodeRequest();
            }
        }
        return instance;
    }

    /**
     * A kept answer goes to onCache2; when it is taken (true) nothing is requested and null is
     * returned. A fresh answer is kept, then goes to onCache2, and to onSuccess if onCache2 does
     * not take it.
     *
     * @param latlng "lat,lng"
     */
    public Callback.Cancelable geocode(final String latlng, final GeocodeCallback callback) {
        String cached = cache.get(latlng);
        if (cached != null && callback.onCache2(cached)) {
            return null;
        }
        RequestParams params = new RequestParams(AppHelper.toAbsoluteUrl("/api/geocode"));
        params.addQueryStringParameter("latlng", latlng);
        return x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                cache.put(latlng, result);
                if (!callback.onCache2(result)) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public interface GeocodeCallback {
        void onSuccess(String result);

        boolean onCache2(String result);

        void onError(Throwable ex, boolean isOnCallback);
    }
}
