// Stand-in for Google Maps (com.google.android.gms:play-services-maps, loads its renderer from Google Play services): the map behind a SupportMapFragment.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps markers, lines, polygons, circles, the camera, the map type, the style and the listeners.
 * It draws no map: the view only shows a plain background (and the info window view of the marker
 * that shows one). A tap on the view is turned into a map position with the Web-Mercator
 * projection of the current camera; a tap near a visible marker goes to the marker listener.
 */
public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private static final float TAP_SLOP_DP = 24f;

    private final FrameLayout view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    /** The whole world, where the library's camera starts. */
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private MapStyleOptions style;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindowView;
    private float downX;
    private float downY;

    GoogleMap(FrameLayout view) {
        this.view = view;
        showMapType();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
    }

    /** Moves at once: nothing is drawn, so there is nothing to animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Moves at once and calls the callback's onFinish once the duration has passed. */
    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            }, Math.max(0, durationMs));
        }
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        showMapType();
    }

    /** True when the style is null (default style) or a JSON array, as the library accepts. */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style != null) {
            try {
                new JSONArray(style.getJson());
            } catch (JSONException e) {
                return false;
            }
        }
        this.style = style;
        return true;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker[] made = new Marker[1];
        made[0] = new Marker(options, markers, new Runnable() {
            @Override
            public void run() {
                infoWindowChanged(made[0]);
            }
        });
        markers.add(made[0]);
        return made[0];
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles);
        circles.add(circle);
        return circle;
    }

    /** Takes every marker, line, polygon and circle off the map. */
    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
        circles.clear();
        infoWindowMarker = null;
        showInfoWindowView(null);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** A picture of the map view (its plain background and any info window), on the main thread. */
    public void snapshot(final SnapshotReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                        Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    // ---- called by SupportMapFragment's view ----

    boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float slop = TAP_SLOP_DP * view.getResources().getDisplayMetrics().density;
            if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
                tapAt(event.getX(), event.getY());
            }
        }
        return true;
    }

    /** A tap at view pixel (x, y): the nearest visible marker within reach, else a map click there. */
    void tapAt(float x, float y) {
        float slop = TAP_SLOP_DP * view.getResources().getDisplayMetrics().density;
        Marker hit = null;
        double best = Double.MAX_VALUE;
        for (Marker marker : markers) {
            if (!marker.isVisible() || marker.getPosition() == null) {
                continue;
            }
            double[] p = toScreen(marker.getPosition());
            double d = Math.hypot(p[0] - x, p[1] - y);
            if (d <= slop && d < best) {
                best = d;
                hit = marker;
            }
        }
        if (hit != null) {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(hit)) {
                camera = new CameraPosition(hit.getPosition(), camera.zoom, camera.tilt, camera.bearing);
                hit.showInfoWindow();
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    private void showMapType() {
        view.setBackgroundColor(mapType == MAP_TYPE_HYBRID ? Color.rgb(58, 74, 58) : Color.rgb(229, 227, 223));
    }

    private void infoWindowChanged(Marker marker) {
        if (marker.isInfoWindowShown() && markers.contains(marker)) {
            Marker previous = infoWindowMarker;
            infoWindowMarker = marker;
            if (previous != null && previous != marker) {
                previous.hideInfoWindow();
            }
            showInfoWindowView(infoWindowFor(marker));
        } else if (marker == infoWindowMarker) {
            infoWindowMarker = null;
            showInfoWindowView(null);
        }
    }

    /** The adapter's window, else its contents in a plain frame, else the title. */
    private View infoWindowFor(Marker marker) {
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window != null) {
            return window;
        }
        LinearLayout frame = new LinearLayout(view.getContext());
        frame.setOrientation(LinearLayout.VERTICAL);
        frame.setBackgroundColor(Color.WHITE);
        int pad = (int) (8 * view.getResources().getDisplayMetrics().density);
        frame.setPadding(pad, pad, pad, pad);
        View contents = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoContents(marker);
        if (contents != null) {
            detach(contents);
            frame.addView(contents);
        } else {
            TextView title = new TextView(view.getContext());
            title.setText(marker.getTitle());
            frame.addView(title);
        }
        return frame;
    }

    private void showInfoWindowView(View window) {
        if (infoWindowView != null && infoWindowView.getParent() == view) {
            view.removeView(infoWindowView);
        }
        infoWindowView = window;
        if (window != null) {
            detach(window);
            view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
    }

    private static void detach(View child) {
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
    }

    // ---- Web-Mercator projection of the current camera onto the view ----

    private double worldSize() {
        return 256.0 * view.getResources().getDisplayMetrics().density * Math.pow(2.0, camera.zoom);
    }

    private double[] toWorld(LatLng point) {
        double size = worldSize();
        double sin = Math.sin(Math.toRadians(point.latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        double x = (point.longitude + 180.0) / 360.0 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    private double[] toScreen(LatLng point) {
        double[] center = toWorld(camera.target);
        double[] p = toWorld(point);
        return new double[]{p[0] - center[0] + view.getWidth() / 2.0, p[1] - center[1] + view.getHeight() / 2.0};
    }

    private LatLng fromScreen(float x, float y) {
        double size = worldSize();
        double[] center = toWorld(camera.target);
        double wx = center[0] + x - view.getWidth() / 2.0;
        double wy = center[1] + y - view.getHeight() / 2.0;
        double lng = wx / size * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * wy / size)));
        return new LatLng(lat, lng);
    }
}
