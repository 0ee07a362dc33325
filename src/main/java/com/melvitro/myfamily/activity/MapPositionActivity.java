/*
 * Displays one stored location record, passed in as the "data" extra, as a red marker with its
 * address and time-ago label. When the map finishes loading, the record's coordinates are
 * converted into the map's system, the camera is centred and the marker is drawn. If the record
 * has no address, a reverse-geocode request runs and its result fills the address text. The
 * navigation button routes to the same converted point.
 */
package com.melvitro.myfamily.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blankj.utilcode.util.ServiceUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.Gps;
import com.melvitro.myfamily.service.LocationService;
import com.melvitro.myfamily.view.TitleBar;

import app.util.DateUtil;
import app.util.NaviUtils;
import app.util.UserSession;

import app.adapters.MapInfoWindowAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_map_location)
public class MapPositionActivity extends BaseActivity
        implements GeocodeSearch.OnGeocodeSearchListener, AMap.OnMapLoadedListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.map_view)
    private MapView mapView;
    private AMap aMap;

    @ViewInject(R.id.text_state)
    private TextView stateText;
    @ViewInject(R.id.text_address)
    private TextView addressText;
    @ViewInject(R.id.text_time)
    private TextView timeText;

    /**
     * Read in readIntentExtras. It must be non-null before onMapLoaded or a navigation tap, since
     * both read it directly.
     */
    private Gps gps;
    private GeocodeSearch geocodeSearch;
    private CoordinateConverter coordConverter;

    @Event(R.id.btn_nav)
    private void btnNaviClick(View v){
        // Navigation uses the record's converted point, not the camera centre.
        LatLng latLng = convertToGps(new LatLng(gps.getGpsLat(),gps.getGpsLng()));
        NaviUtils.startNavigation(latLng,addressText.getText().toString());
    }

    /**
     * Resets the shared converter's source type on every call. It requires coordConverter from
     * readIntentExtras.
     */
    private LatLng convertToGps(LatLng latLng) {
        coordConverter.from(CoordinateConverter.CoordType.GPS);
        coordConverter.coord(latLng);
        LatLng desLatLng = coordConverter.convert();
        return desLatLng;
    }

    private void initMap() {
        aMap = mapView.getMap();
        if (UserSession.isInChina()) {
            aMap.setMapLanguage("zh_cn");
        } else {
            aMap.setMapLanguage("en");
        }
        aMap.setOnMapLoadedListener(this);
        aMap.setInfoWindowAdapter(new MapInfoWindowAdapter(this));
        UiSettings settings = aMap.getUiSettings();
        settings.setAllGesturesEnabled(true);
        settings.setZoomPosition(1);
        settings.setScaleControlsEnabled(true);

    }

    /**
     * 发起逆地理编码
     */
    private void requestAddress(Double lat, Double lng) {
        // When GeocodeSearch could not be created, the address lookup is skipped and the text
        // stays as set in onMapLoaded.
        if (geocodeSearch == null) {
            return;
        }
        LatLonPoint point = new LatLonPoint(lat, lng);
        // The raw record coordinates are sent, declared as "gps" type, with a 200 m search radius;
        // the result arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(point, 200f, "gps");
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void readIntentExtras(Bundle intent) {
        try {
            // Any exception is swallowed, which leaves geocodeSearch null and turns requestAddress
            // into a no-op.
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
        } catch (Exception e) {
        }
        coordConverter = new CoordinateConverter(this);
        gps = intent.getParcelable("data");
        ServiceUtils.startService(LocationService.class);
    }

    @Override
    protected void initData(Bundle savedState) {
        mapView.onCreate(savedState);
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.real_time_position);
        // The state line is hidden because this screen never runs a live locating step.
        stateText.setVisibility(View.GONE);

        initMap();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onMapLoaded() {
        // The lookup is asynchronous, so the next line first shows the record's empty address, and
        // onRegeocodeSearched replaces it later.
        if (TextUtils.isEmpty(gps.getGpsAddress())) {
            requestAddress(gps.getGpsLat(),gps.getGpsLng());
        }
        addressText.setText(gps.getGpsAddress());
        // The label is GPS when isGpsOrLbs is true and Wi-Fi otherwise.
        String type = getString(R.string.loc_type_wifi);
        if (gps.isGpsOrLbs()) {
            type = getString(R.string.loc_type_gps);
        }
        String t = DateUtil.formatTimeAgoString(gps.getTm())+ "  " + type;
        timeText.setText(t);

        LatLng latLng = convertToGps(new LatLng(gps.getGpsLat(),gps.getGpsLng()));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));

        MarkerOptions options = new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory
                        .defaultMarker(BitmapDescriptorFactory.HUE_RED))
                .infoWindowEnable(true)
                .title(DateUtil.formatTimeAgoString(gps.getTm()))
                .snippet(gps.getGpsAddress());

        Marker marker = aMap.addMarker(options);
        marker.showInfoWindow();
        // This second camera move replaces the zoom 17 view set above, so the screen ends at zoom
        // 18.5 on the marker.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18.5f));

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // A failed code, a null result or a missing formatted address leaves the current
            // address text unchanged.
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress().getFormatAddress();
                addressText.setText(addressName);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


}
