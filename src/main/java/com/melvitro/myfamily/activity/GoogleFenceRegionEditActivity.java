/*
 * Shows an existing fence on a Google map and lets the user extend it by tapping the map or trim
 * it by tapping markers, then returns the polygon's vertices. The points list is the source for
 * every draw. Each tap clears the map, and drawFence rebuilds a marker per point plus, from three
 * points on, the polygon, then fits the camera. The first draw runs from redrawTask one second
 * after the map is ready. Markers are not tracked, so a removal matches by position in both points
 * and the polygon.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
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

import app.util.SnackbarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_map)
public class GoogleFenceRegionEditActivity extends BaseActivity
        implements OnMapReadyCallback, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener {

    private static final String TAG = GoogleFenceRegionEditActivity.class.getSimpleName();
    @ViewInject(R.id.root)
    private CoordinatorLayout root;
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    private GoogleMap map;
    private Polygon polygon;
    private List<LatLng> points = new ArrayList<>();

    private String lat, lng;
    private UserDevice device;

    /**
     * Does nothing on an empty list. Markers are added on each call without removing earlier ones,
     * and onMapClick clears the map beforehand. A polygon needs more than two points: starting
     * from an empty fence, the third tap creates it. When a polygon already exists, its vertices
     * are replaced instead.
     */
    private void drawFence() {
        if (ObjectUtils.isNotEmpty(points)) {
            for (LatLng latLngItem : points
                    ) {
                MarkerOptions options = new MarkerOptions()
                        .position(latLngItem)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                map.addMarker(options);
            }

            //地图上围栏面积数为0
            if (polygon == null && points.size() > 2) {
                PolygonOptions options = new PolygonOptions();
                options.addAll(points)
                        .fillColor(this.getResources().getColor(R.color.fence_area_fill_color))
                        .strokeColor(this.getResources().getColor(R.color.colorAccent))
                        .strokeColor(1);
                polygon = map.addPolygon(options);
            } else {
                if (polygon != null) {
                    polygon.setPoints(points);
                }
            }
            // The list cannot be empty inside this branch, as the bounds builder requires.
            zoomToFit(points);
        }
    }


    /**
     * Posted one second after onMapReady to draw the points read from the extras.
     */
    private Runnable redrawTask = new Runnable() {
        @Override
        public void run() {
            drawFence();
        }
    };

    @Override
    protected void initViews() {
        //检测google play services是否可用
        int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Only SUCCESS requests the map. Update-required and missing show a lasting snackbar, and
        // other statuses show nothing.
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
        // Requires a "device" parcelable. A missing or empty "data" list becomes an empty list, so
        // later code can add to it without null checks.
        device = savedInstanceState.getParcelable("device");
        lat = String.valueOf(device.getLastGpsLat());
        lng = String.valueOf(device.getLastGpsLng());
        points = (List<LatLng>) savedInstanceState.getSerializable("data");
        if (ObjectUtils.isEmpty(points)) {
            LogUtils.d("mPolygons is Empty");
            points = new ArrayList<>();
        }
        LogUtils.d(TAG + ":" + points);
        BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.electric_fence);
        titleBar.addAction(new TitleBar.TextAction(getString(R.string.ok)) {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        SnackbarUtil.showIndefinite(root, R.string.click_by_same_direction);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        x.task().removeCallbacks(redrawTask);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Clearing removes all markers and the polygon, and nulling polygon lets drawFence rebuild
        // both from the full list, including the new tap.
        map.clear();
        polygon = null;
        points.add(latLng);
        drawFence();
        LogUtils.d(TAG + ":" + "disubmit:" + (polygon != null ? polygon.getPoints().size() : 0));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        SnackbarUtil.showIndefinite(root, R.string.click_by_same_direction);
        this.map = googleMap;
        map.setOnMapClickListener(this);
        map.setOnMarkerClickListener(this);
        setupMap(map);
        x.task().postDelayed(redrawTask, 1000);
    }

    /**
     * Returns the polygon's own vertices rather than points. If no polygon was ever built, as with
     * fewer than three points, the intent has no "data" but still carries RESULT_OK.
     */
    private void submit() {
        Intent intent = new Intent();
        if (polygon != null) {
            intent.putExtra("data", (Serializable) polygon.getPoints());
        }
        setResult(RESULT_OK, intent);
        LogUtils.d(TAG + ":" + "disubmit:" + (polygon != null ? polygon.getPoints().size() : 0));
        finish();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.remove();
        points.remove(marker.getPosition());
        if (polygon != null) {
            List<LatLng> pointList = polygon.getPoints();
            pointList.remove(marker.getPosition());
            polygon.setPoints(pointList);
            if (!pointList.isEmpty()) {
                zoomToFit(pointList);
            }
        }
        return true;
    }

    /**
     * Moves the camera to zoom 18 on the device's last fix, using the raw coordinates, only when
     * both strings are non-empty.
     */
    private void setupMap(GoogleMap map) {
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            BuglyLog.e(TAG, "initMap");
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(lat), Double.valueOf(lng)), 18));
        }
    }

    /**
     * Animates to the bounds of latLngs with 50 px padding. The list must be non-empty for the
     * bounds builder to build.
     */
    private void zoomToFit(List<LatLng> latLngs) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }

        LatLngBounds bounds = builder.build();
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
    }

}
