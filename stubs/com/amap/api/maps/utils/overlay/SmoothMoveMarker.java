// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, needs its native GL engine): a marker moving along a route.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves its marker along the points at an even speed over the total duration (seconds), one step
 * every STEP_MS on a main-thread Handler, and reports the distance left (metres) after each step;
 * the last report is exactly 0.
 */
public class SmoothMoveMarker {

    public interface MoveListener {
        void move(double distance);
    }

    private static final long STEP_MS = 100;
    private static final double EARTH_RADIUS = 6378137.0;

    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LatLng> points = new ArrayList<>();
    private BitmapDescriptor descriptor;
    private Marker marker;
    private MoveListener moveListener;
    private long totalDurationMs = 10000;
    private double totalDistance;
    private long startTime;
    private boolean moving;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!moving) {
                return;
            }
            double fraction = totalDurationMs <= 0 ? 1.0
                    : Math.min(1.0, (SystemClock.uptimeMillis() - startTime) / (double) totalDurationMs);
            double travelled = totalDistance * fraction;
            if (marker != null) {
                marker.setPosition(positionAt(travelled));
            }
            if (fraction >= 1.0) {
                moving = false;
            } else {
                handler.postDelayed(this, STEP_MS);
            }
            if (moveListener != null) {
                moveListener.move(fraction >= 1.0 ? 0.0 : totalDistance - travelled);
            }
        }
    };

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
        if (marker != null) {
            marker.setIcon(descriptor);
        }
    }

    /** Puts the marker (made on first use) at the first point. */
    public void setPoints(List<LatLng> newPoints) {
        points.clear();
        points.addAll(newPoints);
        totalDistance = 0;
        for (int i = 1; i < points.size(); i++) {
            totalDistance += distance(points.get(i - 1), points.get(i));
        }
        if (points.isEmpty()) {
            return;
        }
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(points.get(0)).icon(descriptor).anchor(0.5f, 0.5f));
        } else {
            marker.setPosition(points.get(0));
        }
    }

    public void setTotalDuration(int seconds) {
        totalDurationMs = seconds * 1000L;
    }

    public void setMoveListener(MoveListener listener) {
        moveListener = listener;
    }

    public Marker getMarker() {
        return marker;
    }

    public void startSmoothMove() {
        if (points.isEmpty()) {
            return;
        }
        handler.removeCallbacks(step);
        startTime = SystemClock.uptimeMillis();
        moving = true;
        handler.postDelayed(step, STEP_MS);
    }

    public void stopMove() {
        moving = false;
        handler.removeCallbacks(step);
    }

    /** Stops and takes the marker off the map. */
    public void destroy() {
        stopMove();
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    private LatLng positionAt(double travelled) {
        double left = travelled;
        for (int i = 1; i < points.size(); i++) {
            LatLng a = points.get(i - 1);
            LatLng b = points.get(i);
            double leg = distance(a, b);
            if (left <= leg && leg > 0) {
                double t = left / leg;
                return new LatLng(a.latitude + (b.latitude - a.latitude) * t,
                        a.longitude + (b.longitude - a.longitude) * t);
            }
            left -= leg;
        }
        return points.get(points.size() - 1);
    }

    /** Great-circle distance in metres (haversine). */
    private static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
