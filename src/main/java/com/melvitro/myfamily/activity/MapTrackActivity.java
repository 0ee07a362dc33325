/*
 * Shows a device's location history on an AMap map for a chosen date range and can replay it as a
 * moving marker. readIntentExtras supplies the device, today's time bounds, the coordinate
 * converter and the geocoder. initViews then requests the history, loadTrack clears the map and
 * parses the JSON, and addTrackPoints converts each GPS fix into map coordinates, filling
 * trackPoints and the clustered markers. The play button draws a polyline over trackPoints and
 * starts a SmoothMoveMarker, and move() removes both when the remaining distance reaches zero so a
 * new replay can start. Picking new dates recomputes startTime and endTime and reruns initViews.
 */
package com.melvitro.myfamily.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.Gps;
import com.melvitro.myfamily.model.TrackGetResponse;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;
import com.s.datepickerdialog.date.DatePickerDialog;

import cluster.ClusterClickListener;
import cluster.ClusterItem;
import cluster.ClusterOverlay;
import cluster.ClusterRender;
import cluster.TrackPointItem;
import app.request.BaseRequest;
import app.request.LocationHistoryRequest;
import app.util.AppHelper;
import app.util.DateUtil;
import app.util.ShareImageUtils;
import app.util.UserSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout comes from the ContentView annotation, and the ViewInject fields are bound to its
 * views. The activity itself is the listener for screenshots, the date range dialog, marker
 * clicks, reverse geocoding, replay progress, and cluster rendering and clicks.
 */
@ContentView(R.layout.activity_map_track)
public class MapTrackActivity extends BaseActivity implements AMap
        .OnMapScreenShotListener, DatePickerDialog.OnDateSetListener,
        AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener,
        SmoothMoveMarker.MoveListener, ClusterRender, ClusterClickListener, AMap.OnMapLoadedListener {


    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.map_view)
    private MapView mapView;
    /**
     * Obtained from mapView in initMap; every later map call assumes initMap has already run.
     */
    private AMap aMap;
    @ViewInject(R.id.container)
    private ViewGroup container;
    @ViewInject(R.id.address_root1)
    private View addressRoot;
    @ViewInject(R.id.text_address)
    private TextView textAddress;
    @ViewInject(R.id.text_time)
    private TextView textTime;

    /**
     * Created in readIntentExtras; initMap, onClusterClick and onMarkerClick send reverse-geocode
     * queries through it, and results come back to onRegeocodeSearched.
     */
    private GeocodeSearch geocodeSearch;
    /**
     * Converted track positions in the order used for drawing and replay; each loadTrack replaces
     * it with a new empty list and addTrackPoints fills it.
     */
    private List<LatLng> trackPoints;
    /**
     * When trackPolyline and moveMarker are both non-null, a replay is running; btnPlayClick
     * checks this and move() nulls both at the end.
     */
    private Polyline trackPolyline;
    private SmoothMoveMarker moveMarker;
    /**
     * One shared converter whose source type and coordinate are reset on every convertToGps call.
     */
    private CoordinateConverter coordinateConverter;
    /**
     * Epoch milliseconds bounding the history request; they start as today's bounds from DateUtil
     * and are replaced by onDateSet.
     */
    private long startTime;
    private long endTime;
    private UserDevice device;
    private String trackJson;

    @Event(R.id.btn_date_select)
    private void btnDateSelectClick(View view) {
        // Both ends of the range dialog start at today, and setMaxDate keeps either end from going
        // past today.
        Calendar calendar = Calendar.getInstance();
        int yearStart = calendar.get(Calendar.YEAR);
        int monthOfYearStart = calendar.get(Calendar.MONTH);
        int dayOfMonthStart = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = DatePickerDialog
                .newInstance(this, yearStart, monthOfYearStart, dayOfMonthStart, yearStart,
                        monthOfYearStart, dayOfMonthStart);
        datePickerDialog.setMaxDate(Calendar.getInstance());
        datePickerDialog.setStartTitle(getString(R.string.start_date));
        datePickerDialog.setEndTitle(getString(R
                .string.end_date));
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int yearFrom, int monthFrom, int dayFrom, int
            yearEnd, int monthEnd, int dayEnd) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, yearFrom);
        calendar.set(Calendar.MONTH, monthFrom);
        calendar.set(Calendar.DAY_OF_MONTH, dayFrom);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // the last second of the day before the start date
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        startTime = calendar.getTimeInMillis();

        // The time of day is still 23:59:59 from above, so endTime is the last second of the end
        // date. For example, a range from day 10 to day 12 of a month queries from day 9 at
        // 23:59:59 to day 12 at 23:59:59, which covers all of days 10 to 12.
        calendar.set(Calendar.YEAR, yearEnd);
        calendar.set(Calendar.MONTH, monthEnd);
        calendar.set(Calendar.DAY_OF_MONTH, dayEnd);
        endTime = calendar.getTimeInMillis();
        // Reruns the history request with the new bounds.
        initViews();
    }


    @Event(R.id.btn_play)
    private void btnPlayClick(View view) {
        LogUtils.d(trackPoints.size());
        // One point has no route to play and zero points have nothing to show, each with its own
        // toast; a live polyline and marker mean a replay is still running, so it is not
        // restarted.
        if (trackPoints.size() == 1) {
            AppHelper.showShortToastRes(R.string.not_track);
        } else if (trackPoints.size() == 0) {
            AppHelper.showShortToastRes(R.string.map_track_no_point_hint);
        } else if (trackPolyline != null && moveMarker != null) {
            AppHelper.showShortToastRes(R.string.map_track_playing_hint);
        } else {
            drawTrack();
            startPlayback();
        }
    }

    private void drawTrack() {
        // Fits the camera to every track point with 200 padding before the route appears.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng point : trackPoints) {
            boundsBuilder.include(point);
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build
                (), 200));
        // Added only when absent; it stays until move() reaches the end or loadTrack removes it,
        // so repeated calls do not stack lines.
        if (trackPolyline == null) {
            trackPolyline = aMap.addPolyline(new PolylineOptions()
                    .setCustomTexture(BitmapDescriptorFactory.fromResource(R
                            .drawable.map_custtexture))
                    .addAll(trackPoints)
                    .useGradient(true)
                    .width(18));
        }
    }

    private LatLng convertToGps(LatLng sourceLatLng) {
        // The source type is set on every call because the converter is shared. The result is in
        // the map's own coordinate system, so everything stored in trackPoints and the cluster
        // items is already converted.
        coordinateConverter.from(CoordinateConverter.CoordType.GPS);
        // 设置需要转换的源的坐标
        coordinateConverter.coord(sourceLatLng);
        // 执行转换操作
        return coordinateConverter.convert();
    }

    private void loadTrack(String data) {
        // Any running replay and drawn route are torn down before the map is cleared, which puts
        // the play button's running check back to the not-running state.
        if (moveMarker != null) {
            moveMarker.stopMove();
            moveMarker.destroy();
            moveMarker = null;
        }
        if (trackPolyline != null) {
            trackPolyline.remove();
            trackPolyline = null;
        }
        trackPoints = new ArrayList<>();
        // Removes every overlay from the map before the new history is drawn.
        aMap.clear();
        clusterItems = new ArrayList<>();
        clusterItems.clear();
        TrackGetResponse response = new Gson().fromJson(data, TrackGetResponse
                .class);
        // If the response does not parse into data, this returns with the map and trackPoints both
        // empty, so the play button shows the no-point hint.
        if (response == null || response.getData() == null) {
            return;
        }
        final List<Gps> gpsList = response.getData();
        // Point conversion is posted to the main thread. With an empty list no points are added and
        // the map stays cleared.
        if (gpsList.size() > 0) {
            x.task().post(new
                    Runnable() {
                        @Override
                        public void run() {
                            addTrackPoints(gpsList);
                        }
                    });
        }
    }

    @Event(R.id.btn_map_type)
    private void switchMapType(View view) {
        // Any type other than normal, satellite included, switches back to normal.
        if (aMap.getMapType() == AMap.MAP_TYPE_NORMAL) {
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        } else {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        }
    }

    private void initMap() {
        aMap = mapView.getMap();
        // The map labels follow the user's region: Chinese inside China, English elsewhere.
        if (UserSession.isInChina()) {
            aMap.setMapLanguage("zh_cn");
        } else {
            aMap.setMapLanguage("en");
        }
        aMap.setOnMapLoadedListener(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setAllGesturesEnabled(true);
        uiSettings.setZoomPosition(AMapOptions.ZOOM_POSITION_RIGHT_BUTTOM);
        uiSettings.setScaleControlsEnabled(true);
        aMap.setOnMarkerClickListener(this);
        // Looks up the address of the device's last fix within a radius of 200. The GPS coordinate
        // type is given because this raw fix has not been converted.
        LatLonPoint point = new LatLonPoint(device.getLastGpsLat(), device.getLastGpsLng());
        RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch
                .GPS);
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * Runs on the main thread; the loading indicator is shown and hidden through posts to the
     * main thread.
     */
    private void addTrackPoints(final List<Gps> gpsList) {
        x.task().post(new Runnable() {
            @Override
            public void run() {
                showLoadingNotCancelable();
            }
        });
        // Reverses the response list in place, so trackPoints and the replay run in the opposite
        // order to the server's list.
        Collections.reverse(gpsList);
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        for (Gps gps : gpsList) {
            // Each fix is converted before it goes into the bounds, the cluster items and
            // trackPoints, so all three share one coordinate system. loadTrack only calls this
            // with a non-empty list, so the bounds always hold at least one point.
            final LatLng point = convertToGps(new LatLng(gps.getGpsLat(), gps
                    .getGpsLng()));
            boundsBuilder.include(point);
            TrackPointItem item = new TrackPointItem(point, gps
                    .getGpsAddress(), gps.getTm());
            clusterItems.add(item);
            trackPoints.add(point);
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 200));
        // The cluster overlay is built from all items, with a 30 dp value converted to pixels.
        // This activity handles cluster clicks and supplies backgrounds through
        // getClusterBackground.
        ClusterOverlay overlay =
                new ClusterOverlay(aMap, clusterItems, ConvertUtils.dp2px
                        (30), getApplicationContext());
        overlay.setOnClusterClickListener(this);
        overlay.setClusterRenderer(MapTrackActivity.this);
        x.task().post(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        });

    }

    /**
     * Cluster items for the overlay; loadTrack rebuilds the list and addTrackPoints fills it
     * alongside trackPoints.
     */
    List<ClusterItem> clusterItems;

    @Override
    public void onClusterClick(Marker marker, List<ClusterItem> clusterItems) {
        // Zooms to the bounds of the clicked cluster's items; only a cluster of exactly one item
        // updates the address and time panel.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (ClusterItem clusterItem : clusterItems) {
            boundsBuilder.include(clusterItem.getPosition());
        }
        LatLngBounds latLngBounds = boundsBuilder.build();
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 200));
        if (clusterItems.size() == 1) {
            TrackPointItem item = (TrackPointItem) clusterItems.get(0);
            // If the item has no stored address, the marker position is reverse-geocoded as AMAP
            // coordinates, because track points were already converted; the time text is still set
            // at once.
            if (TextUtils.isEmpty(item.getAddress())) {
                LatLonPoint point = new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude);
                RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch
                        .AMAP);
                geocodeSearch.getFromLocationAsyn(query);
            } else {
                textAddress.setText(item.getAddress());
            }
            textTime.setText(DateUtil.formatTimeAgoString(item.getTime()));
        }
    }

    @Override
    protected void initViews() {
        showLoadingNotCancelable();
        // Depends on device, startTime and endTime from readIntentExtras or onDateSet. The loading
        // indicator shown here is dismissed in this callback on failure, while on success
        // addTrackPoints shows and dismisses its own.
        BaseRequest request = new LocationHistoryRequest(device.getImei(), startTime, endTime);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(final String data) {
                loadTrack(data);
            }

            @Override
            public void onFailure(ApiResultType errorCode) {
                dismissLoading();
            }
        });
        request.execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so the MapView can save its own state; the lifecycle methods below forward to
        // it in the same way.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        // The device's IMEI and last fix drive both the history request and the initial camera and
        // address panel.
        device = extras.getParcelable("device");
        trackPoints = new ArrayList<>();
        try {
            geocodeSearch = new GeocodeSearch(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        coordinateConverter = new CoordinateConverter(this);
        // Without a date pick, the history covers today from DateUtil's start to its end of day.
        startTime = DateUtil.startOfDayMillis();
        endTime = DateUtil.endOfDayMillis();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The MapView receives onCreate before initMap obtains the map from it.
        mapView.onCreate(savedInstanceState);
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.map_track);
        initMap();
        // The panel shows the device's last known address and time until a marker or single-item
        // cluster is clicked.
        textAddress.setText(device.getLastGpsAddress());
        textTime.setText(DateUtil.formatTimeAgoString(device.getLastGpsTime()));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result
                    .getRegeocodeAddress() != null
                    ) {
                result.getRegeocodeAddress()
                        .getFormatAddress();
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult r, int rCode) {
    }

    @Override
    public void onMapLoaded() {
        // Once the map has loaded, centres on the device's last fix at zoom 17, converting it
        // first like the track points.
        LatLng point = convertToGps(new LatLng(device.getLastGpsLat(), device.getLastGpsLng()));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 17));
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        // The screenshot is saved together with trackJson and the container, map, address and
        // title views.
        ShareImageUtils.saveScreenshotAsync(
                trackJson, bitmap, container, mapView, addressRoot, titleBar);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any loading indicator still showing when the screen returns.
        dismissLoading();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        if (aMap != null) {
            // A click toggles the marker's info window. The title feeds the time text and the
            // snippet the address, with a reverse lookup when the snippet is empty.
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            } else {
                marker.showInfoWindow();
            }
            textTime.setText(marker.getTitle());
            if (TextUtils.isEmpty(marker.getSnippet())) {
                LatLonPoint point = new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude);
                RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch
                        .AMAP);
                geocodeSearch.getFromLocationAsyn(query);
            } else {
                textAddress.setText(marker.getSnippet());
            }
        }
        // Returning true marks the click as handled by this listener.
        return true;
    }

    public void startPlayback() {
        moveMarker = new SmoothMoveMarker(aMap);
        moveMarker.setDescriptor(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_map_car));
        // Builds n+1 points: the first point twice, then every point in order. For A, B, C the
        // loop gives A, then A at index 1, then B at index 2, and finally appends C, giving A, A,
        // B, C.
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < trackPoints.size(); i++) {
            if (i == 0) {
                points.add(0, trackPoints.get(0));
            } else if (i == (trackPoints.size() - 1)) {
                points.add(i, trackPoints.get(i - 1));
                points.add(trackPoints.size(), trackPoints.get(i));
            } else {
                points.add(i, trackPoints.get(i - 1));
            }
        }
        LogUtils.d(points.size(), trackPoints.size());
        moveMarker.setPoints(points);
        // The duration is 5 per track point; for example, 10 points give 50.
        moveMarker.setTotalDuration(trackPoints.size() * 5);
        moveMarker.getMarker().showInfoWindow();
        moveMarker.startSmoothMove();
        // The listener is attached after the move starts, and move() receives the remaining
        // distance.
        moveMarker.setMoveListener(this);
    }

    @Override
    public void move(double v) {
        LogUtils.d(String.valueOf(v));
        // Zero remaining distance ends the replay: the route and marker are removed and nulled,
        // which lets btnPlayClick start a new one.
        if (v == 0) {
            trackPolyline.remove();
            moveMarker.destroy();
            trackPolyline = null;
            moveMarker = null;
        } else {
            // Otherwise the marker title shows the remaining distance cut to an int; for example,
            // 123.8 shows as 123.
            moveMarker
                    .getMarker()
                    .setTitle(String.format(getString(R.string
                            .the_distance_to_end_point), (int) v));
        }
    }

    @Override
    public int getClusterBackground(int clusterNum) {
        // Background by cluster size: above 100 is high, 51 to 100 is normal, 3 to 50 is low, and
        // 2 or fewer gives -1. For example, 60 items get the normal background.
        if (clusterNum > 100) {
            return R.drawable.cluster_background_high;
        } else if (clusterNum > 50) {
            return R.drawable.cluster_background_normal;
        } else if (clusterNum > 2) {
            return R.drawable.cluster_background_low;
        } else {
            return -1;
        }
    }
}
