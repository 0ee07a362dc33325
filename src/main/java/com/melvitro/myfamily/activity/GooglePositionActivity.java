/*
 * Shows one stored position passed in as the "data" extra. initData hides the state text, and
 * initViews requests the map when Play Services are available. onMapReady then calls showPosition,
 * which fills the address and time texts, places a red marker titled with the address and moves
 * the camera straight to it at zoom 18. The time line is a relative time followed by a GPS label
 * when isGpsOrLbs is true and a Wi-Fi label otherwise.
 */
package com.melvitro.myfamily.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.Gps;
import com.melvitro.myfamily.view.TitleBar;

import app.util.CoordUtils;
import app.util.DateUtil;
import app.util.SnackbarUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_google_map_location)
public class GooglePositionActivity extends BaseActivity implements OnMapReadyCallback {
    @ViewInject(R.id.root)
    private CoordinatorLayout root;
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.text_state)
    private TextView stateText;
    @ViewInject(R.id.text_address)
    private TextView addressText;
    @ViewInject(R.id.text_time)
    private TextView timeText;

    private GoogleMap map;
    private Gps gps;
    private List<LatLng> points = new ArrayList<>();
    private Runnable fitRunnable = new Runnable() {
        @Override
        public void run() {
            fitCamera(map);
        }
    };

    @Event(R.id.btn_navi)
    private void btnNaviClick(View view) {
    }

    /**
     * Runs from onMapReady because map must be set before addMarker. The texts are set first, and
     * the marker and camera follow only when both coordinate strings are non-empty.
     */
    private void showPosition() {
        addressText.setText(gps.getGpsAddress());
        String type = getString(R.string.loc_type_wifi);
        if (gps.isGpsOrLbs()) type = getString(R.string.loc_type_gps);
        String time = DateUtil.formatTimeAgoString(gps.getTm()) + "  " + type;
        timeText.setText(time);
        String gpsLatStr = String.valueOf(gps.getGpsLat());
        String gpsLngStr = String.valueOf(gps.getGpsLng());
        if (!TextUtils.isEmpty(gpsLatStr)
                && !TextUtils.isEmpty(gpsLngStr)) {
            // Coordinates go through CoordUtils before use on the map, as in the live location
            // screen.
            LatLng latLng = CoordUtils.toGoogleLatLng(gps.getGpsLat(),
                    gps.getGpsLng());
            // showInfoWindow is called right away, so the address title is visible without a tap,
            // and moveCamera jumps there without animation.
            map.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.defaultMarker(
                            BitmapDescriptorFactory.HUE_RED)
                    ).title(gps.getGpsAddress()))
                    .showInfoWindow();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 18);
            map.moveCamera(cameraUpdate);
        }
    }

    /**
     * Returns early while map is still null. Otherwise it builds bounds covering every point in
     * points, fits them with zero padding and then zooms out one step, which leaves a margin
     * around the outermost points.
     */
    private void fitCamera(GoogleMap googleMap) {
        if (map == null) return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        LatLngBounds bounds = builder.build();
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
        googleMap.moveCamera(CameraUpdateFactory.zoomOut());
    }

    @Override
    protected void initViews() {
        // Only SUCCESS requests the map. Update-required and missing services get an indefinite
        // snackbar, other results show nothing, and in all these cases no marker is drawn.
        int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (isAvailable == ConnectionResult.SUCCESS) {
            SupportMapFragment mapFragment =
                    (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        } else if (isAvailable == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            SnackbarUtil.showIndefinite(root, R.string.google_play_service_update);
        } else if (isAvailable == ConnectionResult.SERVICE_MISSING) {
            SnackbarUtil.showIndefinite(root, R.string.google_play_service_miss);
        }
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        // gps is read by showPosition for every text and coordinate, so this extra must hold a
        // Gps.
        gps = extras.getParcelable("data");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.real_time_position);
        stateText.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending fitRunnable so fitCamera cannot run after destruction.
        x.task().removeCallbacks(fitRunnable);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);//可否显示放大缩小控件
        uiSettings.setZoomGesturesEnabled(true);//可否用手势缩放地图
        showPosition();
    }
}
