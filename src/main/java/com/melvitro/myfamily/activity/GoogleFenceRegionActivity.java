/*
 * Lets the user mark a fence area on a Google map by tapping points, then returns the tapped
 * points to the caller. readIntentExtras loads the device, whose last GPS fix centres the camera,
 * and any earlier points. initViews asks for the map only when Play services report success, and
 * onMapReady wires the click listeners and redraws the earlier points. Map taps append to points
 * and markers in step, marker taps remove the matching pair, and each change redraws one shared
 * polygon. Reset empties the map and both lists, and OK hands the points back.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;
import com.tencent.bugly.crashreport.BuglyLog;

import app.util.CoordUtils;
import app.util.SnackbarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_map)
public class GoogleFenceRegionActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener {

    private static final String TAG = GoogleFenceRegionActivity.class.getSimpleName();
    @ViewInject(R.id.root)
    private CoordinatorLayout root;
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    private UserDevice device;
    /**
     * Kept as strings so moveToDevice can skip the camera move when either one is empty.
     */
    private String lastLat, lastLng;
    private GoogleMap map;
    private Polygon polygon;
    private List<List<Double>> fenceData = new ArrayList<>();
    /**
     * Parallel to points: the marker at index i sits at points[i]. onMarkerClick relies on this to
     * remove both entries by the same index.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * Null when no earlier fence was passed in, or after the last marker is removed; onMapClick
     * and onMapReady replace null with an empty list before adding to it.
     */
    private List<LatLng> points = new ArrayList<>();
    private PolygonOptions polygonOptions;
    private BitmapDescriptor markerIcon;

    private Runnable moveCameraTask = new Runnable() {
        @Override
        public void run() {
            moveToMarkers(map);
        }
    };
    /**
     * Posted one second after onMapReady when earlier points exist, so the camera fits them after
     * the initial jump to the device.
     */
    private Runnable animateTask = new Runnable() {
        @Override
        public void run() {
            animateToBounds(points);
        }
    };

    /**
     * Animates the camera to the smallest bounds holding every point, with 50 px padding. latLngs
     * must hold at least one point, because LatLngBounds.Builder.build throws when nothing was
     * included.
     */
    private void animateToBounds(List<LatLng> latLngs) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }

        LatLngBounds bounds = builder.build();
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
    }


    /**
     * Snaps the camera to the bounds of all markers with no padding, then zooms out one level,
     * which leaves a margin around the outer markers. It needs the map field set and at least one
     * marker.
     */
    private void moveToMarkers(GoogleMap map) {
        if (this.map == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < markers.size(); i++) {
            builder.include(markers.get(i).getPosition());
        }
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
        map.moveCamera(cu);
        cu = CameraUpdateFactory.zoomOut();
        map.moveCamera(cu);
    }

    /**
     * Adds a red marker for latLng, records it in markers, and redraws the polygon from points.
     * Callers must already have latLng in points so that the two lists stay aligned.
     */
    private void addMarker(GoogleMap map, LatLng latLng) {
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.icon(markerIcon);
        markers.add(map.addMarker(options));
        redrawPolygon(map);
    }

    /**
     * Creates the polygon on first use and afterwards only replaces its vertices, so a single tap
     * already makes polygon non-null, which submit checks. The fill 0x5500ff00 is ARGB, a
     * translucent green. polygonOptions is rebuilt on every call but only read when polygon is
     * null.
     */
    private void redrawPolygon(GoogleMap map) {
        polygonOptions = new PolygonOptions()
                .fillColor(0x5500ff00);
        polygonOptions.addAll(points);
        if (polygon != null) {
            polygon.setPoints(points);
        } else {
            polygon = map.addPolygon(polygonOptions);
        }
    }

    @Override
    protected void initViews() {
        // Only SUCCESS requests the map. The update and missing cases show a lasting snackbar, and
        // any other status leaves the screen without a map and without a message.
        int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (isAvailable == ConnectionResult.SUCCESS) {
            SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            fragment.getMapAsync(this);
        } else if (isAvailable == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            SnackbarUtil.showIndefinite(root, R.string.google_play_service_update);
        } else if (isAvailable == ConnectionResult.SERVICE_MISSING) {
            SnackbarUtil.showIndefinite(root, R.string.google_play_service_miss);
        }
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {
        // The bundle must carry a "device" parcelable; its last GPS fix becomes lastLat and
        // lastLng as strings.
        device = savedInstanceState.getParcelable("device");
        lastLat = String.valueOf(device.getLastGpsLat());
        lastLng = String.valueOf(device.getLastGpsLng());
        BuglyLog.i(TAG, "device location read");
        // Earlier fence points, or null when none were passed.
        points = (List<LatLng>) savedInstanceState.getSerializable("data");
        markerIcon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
        if (points == null) {
            LogUtils.d("mLatLngs:NULL");
        } else {
            LogUtils.d("fence:" + points.size() + "||" + points.toString());
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.electric_fence);
        titleBar.addAction(new TitleBar.TextAction(getString(R.string.reset)) {

            @Override
            public void onClick(View view) {
                reset();
            }
        });
        titleBar.addAction(new TitleBar.TextAction(getString(R.string.ok)) {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        SnackbarUtil.showIndefinite(root, R.string.click_by_same_direction);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fence_area, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        x.task().removeCallbacks(moveCameraTask);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (points == null) {
            points = new ArrayList<>();
        }
        // Appended before addMarker so that the redraw already includes this tap.
        points.add(latLng);
        addMarker(map, latLng);
        LogUtils.d("P：" + fenceData.size() + "M：" + markers.size() + "L：" + points.size());
        if (points == null) {
            LogUtils.d("mLatLngs:NULL");
        } else {
            LogUtils.d("onMapClick:fence:" + points.size() + "||" + points.toString());
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        SnackbarUtil.showIndefinite(root, R.string.click_by_same_direction);
        this.map = googleMap;
        map.setOnMapClickListener(this);
        map.setOnMarkerClickListener(this);
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        // Centres on the device first. With earlier points, markers and the polygon are rebuilt,
        // and one second later the camera animates to fit them.
        moveToDevice();
        if (points != null) {
            addMarkersForPoints(map);
            x.task().postDelayed(animateTask, 1000);
        } else {
            points = new ArrayList<>();
        }
    }

    /**
     * map.clear removes every marker and the polygon, so polygon is nulled to make the next redraw
     * add a new one, and both parallel lists are emptied.
     */
    private void reset() {
        if (map != null) {
            map.clear();
        }
        polygon = null;
        markers.clear();
        points = new ArrayList<>();
    }

    /**
     * The points go back under "data" only when a polygon exists, meaning at least one marker was
     * added since loading or reset. Otherwise the intent carries no data but still comes back with
     * RESULT_OK.
     */
    private void submit() {
        Intent intent = new Intent();
        if (polygon != null) {
            intent.putExtra("data", (Serializable) points);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        for (int i = 0; i < markers.size(); i++) {
            if (marker.getPosition().equals(markers.get(i).getPosition())) {
                markers.remove(i);
                points.remove(i);
                break;
            }
        }
        if (points.size() != 0) {
            redrawPolygon(map);
        } else {
            points = null;
        }
        marker.remove();
        if (points == null) {
            LogUtils.d("mLatLngs:NULL");
        } else {
            LogUtils.d("onMarkerClick:fence:" + points.size() + "||" + points.toString());
        }
        return true;
    }

    /**
     * Moves the camera without animation to zoom 17 on the device's last fix, converted by
     * CoordUtils.toGoogleLatLng. It is skipped when either coordinate string is empty.
     */
    private void moveToDevice() {
        if (!TextUtils.isEmpty(lastLat) && !TextUtils.isEmpty(lastLng)) {
            CameraUpdate cameraUpdate = CameraUpdateFactory
                    .newLatLngZoom(CoordUtils.toGoogleLatLng(Double.valueOf(lastLat), Double.valueOf(lastLng)),
                            17);
            map.moveCamera(cameraUpdate);
        }
    }

    private void addMarkersForPoints(GoogleMap map) {
        // Each addMarker call also redraws the polygon, so after the loop the polygon holds every
        // point.
        for (LatLng latLng : points) {
            addMarker(map, latLng);
        }
    }
}
