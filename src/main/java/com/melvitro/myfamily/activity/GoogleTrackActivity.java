/*
 * Shows a device's location history on a Google map and replays it point by point. When the map is
 * ready, the camera jumps to the device's last known position. The track for the startTime–endTime
 * range is then fetched from the server, or read from the local database when offline, and server
 * results are also written to that database in the background. Points are de-duplicated and
 * reversed, then turned into numbered markers joined by one polyline per consecutive pair, and the
 * camera is fitted around them. Playback hides everything and then reveals markers and segments
 * one at a time through a Handler, with the seek bar setting the delay between steps.
 */
package com.melvitro.myfamily.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.GpsGoogle;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;
import com.s.datepickerdialog.date.DatePickerDialog;
import com.tencent.bugly.crashreport.BuglyLog;

import app.request.BaseRequest;
import app.request.LocationHistoryRequest;

import app.util.AppHelper;
import app.util.CoordUtils;
import app.util.DateUtil;
import app.util.DbHelper;
import app.util.NetworkUtils2;
import app.util.ShareImageUtils;
import app.util.SnackbarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_googlemaptrack)
public class GoogleTrackActivity extends BaseActivity implements OnMapReadyCallback,
                                                                SeekBar.OnSeekBarChangeListener,
                                                                DatePickerDialog.OnDateSetListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.seekBar)
    private SeekBar seekBar;

    /**
     * Null until onMapReady runs; the public date, play and map-type handlers return early while
     * it is null.
     */
    private GoogleMap googleMap;
    private UserDevice device;

    /**
     * Range in milliseconds, used both for the server request and for the database lookup.
     */
    private long startTime;
    private long endTime;


    /**
     * Raw points from the server or database in received order; removeDuplicateGps reads it to
     * build uniqueGpsList.
     */
    private List<GpsGoogle.DataEntity> gpsList = new ArrayList<>();
    /**
     * Holds only server points and is consumed by saveGpsRunnable; database loads never fill it,
     * so they are not written back.
     */
    private List<GpsGoogle.DataEntity> gpsListForSave = new ArrayList<>();
    /**
     * De-duplicated and reversed points; entry i becomes marker i, labelled with the number i + 1.
     */
    private List<GpsGoogle.DataEntity> uniqueGpsList = new ArrayList<>();
    /**
     * Segment i joins marker i to marker i + 1, so playRunnable reveals polylines.get(playIndex -
     * 1) together with marker playIndex.
     */
    private List<Polyline> polylines = new ArrayList<>();
    private List<Marker> markers = new ArrayList<>();
    private boolean playing;
    /**
     * 播放轨迹的顺序
     */
    private int playIndex = 0;
    /**
     * Created with the activity on the main thread, so playRunnable re-posting itself here keeps
     * marker and camera changes on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Stays null when readIntentExtras returns early, and moveToLastLocation then does nothing.
     */
    private LatLng currentLatLng;


    @Override
    protected void readIntentExtras(Bundle bundle) {
        // The "device" extra must be present; its IMEI drives every request and database lookup in
        // this screen.
        device = bundle.getParcelable("device");
        ArrayList<LatLng> latLngList = new ArrayList<>();
        // The range defaults to today until a start and end are passed to onDateSet().
        startTime = DateUtil.startOfDayMillis();
        endTime = DateUtil.endOfDayMillis();
        //获取最后定位的经纬度，如果经纬度有效，执行之后的方法，否则直接退出
        String lat = String.valueOf(device.getLastGpsLat());
        String lng = String.valueOf(device.getLastGpsLng());
        // If this check fails, the method returns before the seek bar listener is registered, so
        // dragging the bar would then neither pause nor resume playback.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            currentLatLng = CoordUtils.toGoogleLatLng(Double.valueOf(lat), Double.valueOf(lng));
        }
        else {
            return;
        }
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void initViews() {
        // Only SUCCESS builds a map. The update-required and missing cases show an indefinite
        // snackbar, and any other status leaves the screen without a map.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (status == ConnectionResult.SUCCESS) {
            SupportMapFragment mapFragment = SupportMapFragment.newInstance();
            // Each call adds a new map fragment, so calling initViews again from onDateSet() leads to a
            // new onMapReady that reloads the track for the current startTime and endTime.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.map_container, mapFragment, "map_fragmnt")
                    .commit();
            //this will trigger the call to onMapReady()
            mapFragment.getMapAsync(this);
        }
        else if (status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            showError(R.string.google_play_service_update);
        }
        else if (status == ConnectionResult.SERVICE_MISSING) {
            showError(R.string.google_play_service_miss);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.map_track);
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setMapToolbarEnabled(true);
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setAllGesturesEnabled(true);
        googleMap = map;
        // The camera first centres on the last known position at zoom 17; once a track loads,
        // fitBoundsToMarkers moves it again.
        moveToLastLocation();
        // Network availability picks the source: server data is cached locally, while offline mode
        // shows only what an earlier online load saved for the same IMEI and range.
        if (NetworkUtils2.isNetworkConnected(x.app())) {
            loadTrackFromNetwork();
        }
        else {
            loadTrackFromDb();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar,
                                  int progress,
                                  boolean fromUser
    ) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Touching the bar removes the pending step, so playback pauses while the delay is being
        // changed.
        handler.removeCallbacks(playRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing the bar resumes from playIndex with the new delay. Only when playback has not
        // started (playIndex 0) is the whole track hidden first; otherwise markers already
        // revealed stay visible.
        if (markers == null || markers.size() == 0) return;
        if (playIndex == 0) {
            //设置markers不可见
            for (Marker marker : markers) {
                marker.setVisible(false);
            }
            //把所有polyline设为不可见
            for (Polyline polyline : polylines) {
                polyline.setVisible(false);
            }
        }
        handler.post(playRunnable);
    }

    private void loadTrackFromNetwork() {
        if (!NetworkUtils2.isNetworkConnected(x.app())) {
            AppHelper.showLongToastRes(R.string.no_network);
            return;
        }
        showLoading();
        // Clearing before the request makes the response replace, rather than add to, the lists
        // and the map objects.
        clearTrack();
        requestGps();
    }

    private void loadTrackFromDb() {
        clearTrack();
        // Rows are looked up by IMEI with the same startTime and endTime as the network request;
        // an empty result leaves the cleared map empty with no message.
        List<GpsGoogle.DataEntity> list = DbHelper.getInstance()
                .findGpsHistory(device.getImei(), startTime, endTime);
        if (list == null || list.size() == 0) {
            return;
        }
        gpsList.addAll(list);
        addMarkers();
    }

    private void playTrack() {
        // Restarts from the first point. playIndex is reset and any pending step is removed before
        // everything is hidden, so pressing play twice does not run two chains of steps.
        if (markers == null || markers.size() == 0) return;
        playIndex = 0;
        handler.removeCallbacks(playRunnable);
        //设置markers不可见
        for (Marker marker : markers) {
            marker.setVisible(false);
        }
        //把所有polyline设为不可见
        for (Polyline polyline : polylines) {
            polyline.setVisible(false);
        }
        handler.post(playRunnable);
    }

    private void showError(int resId) {
        SnackbarUtil.showIndefinite(seekBar, resId);
    }

    /**
     * Resets all four lists and removes every marker and polyline from the map; the null check
     * covers calls made before onMapReady.
     */
    private void clearTrack() {
        gpsList.clear();
        uniqueGpsList.clear();
        gpsListForSave.clear();
        polylines.clear();
        markers.clear();
        if (googleMap != null) {
            googleMap.clear();
        }
    }

    private void saveGpsAsync() {
        x.task().run(saveGpsRunnable);
    }

    private void moveToLastLocation() {
        if (currentLatLng == null) return;
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(currentLatLng, 17);
        googleMap.moveCamera(update);
    }

    /**
     * 申请GPS轨迹
     */
    private void requestGps() {
        // Requests the points for the device IMEI within startTime..endTime. The loading indicator
        // is dismissed on both outcomes, and a failure shows nothing else.
        BaseRequest request = new LocationHistoryRequest(device.getImei(), startTime, endTime);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                onGpsResponse(result);
            }

            @Override
            public void onFailure(ApiResultType errorCode) {
                dismissLoading();
            }
        });

        request.execute();
    }


    /**
     * 获取GPS轨迹后，添加定位点和连线
     */
    private void addMarkers() {
        // Markers are added in reversed order, so unique points [P, Q, R] become marker 1 = R, 2 =
        // Q and 3 = P.
        removeDuplicateGps();
        Collections.reverse(uniqueGpsList);
        List<LatLng> pointList = new ArrayList<>();
        for (int i = 0; i < uniqueGpsList.size(); i++) {
            GpsGoogle.DataEntity orientationData = uniqueGpsList.get(i);
            LatLng loc = CoordUtils.toGoogleLatLng(orientationData.getGpsLat(),
                                                   orientationData.getGpsLng());
            // 将轨迹点加入到连线列表中;
            pointList.add(loc);

            // 将位置标记添加到地图上
            MarkerOptions options = new MarkerOptions();
            // The title shows the GPS or LBS label depending on isGpsOrLbs, followed by the
            // point's time as hour:minute; playRunnable opens it with showInfoWindow.
            options.title(orientationData.isGpsOrLbs() ? x.app()
                    .getString(R.string.gps) + ":" + DateUtil.utcToHourMinute(orientationData.getTm()) :
                    x.app().getString(R.string.lbs_loc) + ":" + DateUtil.utcToHourMinute(orientationData.getTm()));
            options.position(loc);
            options.icon(BitmapDescriptorFactory.fromBitmap(ShareImageUtils.createNumberMarker((i + 1))));
            markers.add(googleMap.addMarker(options));
        }
        // Callers pass a non-empty gpsList, and removeDuplicateGps keeps at least one point, so
        // markers is non-empty when fitBoundsToMarkers builds its bounds.
        drawPolylines(pointList);
        fitBoundsToMarkers();
    }

    private void removeDuplicateGps() {
        // Keeps only the last occurrence of each group of points equal under DataEntity.equals: a
        // point is added, then removed as soon as a later equal point is found. For example, [A,
        // B, A] gives [B, A]. Earlier equal copies were already removed, so remove(bean) drops the
        // copy just added.
        for (int i = 0; i < gpsList.size(); i++) {
            GpsGoogle.DataEntity bean = gpsList.get(i);
            uniqueGpsList.add(bean);
            for (int j = i + 1; j < gpsList.size(); j++) {
                //如果orientationBeans中后面的gps点和当前gps点相等
                if (bean.equals(gpsList.get(j))) {
                    uniqueGpsList.remove(bean);
                    break;
                }
            }
        }
    }

    /**
     * 添加定位连线
     */
    private void drawPolylines(List<LatLng> pointList) {
        // With fewer than two points there is nothing to join, so a single point gets a marker
        // only.
        if (pointList.size() < 2) return;
        PolylineOptions options;
        // Draws one polyline per consecutive pair, e.g. 4 points give 3 segments, so each segment
        // can be shown on its own during playback.
        for (int i = 0; i < pointList.size(); i++) {
            if (i > 0) {
                options = new PolylineOptions();
                options.add(pointList.get(i - 1), pointList.get(i));
                polylines.add(googleMap.addPolyline(options));
            }
        }
    }

    private void fitBoundsToMarkers() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < markers.size(); i++) {
            builder.include(markers.get(i).getPosition());
        }
        // Padding 0 puts the outermost markers on the map edge; the following zoomOut backs off
        // one level to leave room around them.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0));
        //调整zoom
        googleMap.moveCamera(CameraUpdateFactory.zoomOut());
    }

    private Runnable saveGpsRunnable = new Runnable() {
        @Override
        public void run() {
            // Reverses gpsListForSave in place so rows are stored in the same order as the drawn
            // markers. imeiTime is the IMEI string with tm appended, one value per device and
            // time.
            Collections.reverse(gpsListForSave);
            for (int i = 0; i < gpsListForSave.size(); i++) {
                GpsGoogle.DataEntity locationBean = gpsListForSave.get(i);
                locationBean.setImei(device.getImei());
                locationBean.setImeiTime(device.getImei() + locationBean.getTm());
                locationBean.setTime(Long.valueOf(locationBean.getTm()));
                DbHelper.getInstance().replaceRecord(locationBean);
            }
        }
    };

    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            // Also stops the chain if a reload cleared the markers while a step was pending.
            if (markers == null || markers.size() <= playIndex) return;
            //设置polylines可见
            if (playIndex > 0 && playIndex <= polylines.size()) {
                polylines.get(playIndex - 1).setVisible(true);
            }
            //设置markers可见
            markers.get(playIndex).setVisible(true);
            markers.get(playIndex).showInfoWindow();
            // The camera animates over 800 ms to zoom 19 on the current marker.
            CameraPosition cameraPosition = CameraPosition.builder()
                    .target(markers.get(playIndex).getPosition())
                    .zoom(19)
                    .build();
            //设置定位点平滑移动
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition),
                                    800,
                                    null);

            // At the last marker the chain ends and playIndex stays there, so resuming through the
            // seek bar only re-shows that marker until play is pressed again.
            if (playIndex == markers.size() - 1) {
                playing = false;
                handler.removeCallbacks(playRunnable);
                return;
            }
            playIndex++;
            // The delay is the seek bar progress times 50 ms: progress 20 waits 1000 ms, and
            // progress 0 moves to the next point at once.
            handler.postDelayed(playRunnable, seekBar.getProgress() * 50);
        }
    };

    private void onGpsResponse(String json) {
        dismissLoading();
        // Status and message are logged through BuglyLog whatever the data holds.
        GpsGoogle rl = new Gson().fromJson(json, GpsGoogle.class);
        BuglyLog.e("GoogleTrack:", rl.getStatus() + rl.getMsg());
        List<GpsGoogle.DataEntity> list = rl.getData();
        // An empty result keeps the camera on the last location and shows an indefinite snackbar:
        // the last-location notice plus how long ago the device's last fix was.
        if (list == null || list.size() == 0) {
            String dateStr = DateUtil.formatTimeAgoString(device.getLastGpsTime());
            String msg = x.app()
                    .getString(R.string.last_location_notice) + dateStr;
            SnackbarUtil.showIndefinite(seekBar, msg);
            return;
        }
        // The same points go to both lists: gpsList for drawing, and gpsListForSave for the
        // background write started after drawing.
        gpsList.addAll(list);
        gpsListForSave.addAll(list);
        addMarkers();
        saveGpsAsync();
    }

    @Override
    public void onDateSet(DatePickerDialog view,
                  int startYear,
                  int startMonthOfYear,
                  int startDayOfMonth,
                  int endYear,
                  int endMonthOfYear,
                  int endDayOfMonth
    ) {
        // The time fields set here are kept when the end date is set, so the range runs from
        // 23:59:59 on the day before the start date to 23:59:59 on the end date; e.g. the 5th to
        // the 7th gives 4th 23:59:59 to 7th 23:59:59. Months use Calendar's zero-based MONTH, as
        // doMapDate passes them.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, startYear);
        calendar.set(Calendar.MONTH, startMonthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, startDayOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        startTime = calendar.getTimeInMillis();

        calendar.set(Calendar.YEAR, endYear);
        calendar.set(Calendar.MONTH, endMonthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, endDayOfMonth);
        endTime = calendar.getTimeInMillis();

        initViews();
    }

    public void doMapDate(View v_Date) {
        // The dialog opens with today as both its start and end date.
        if (googleMap == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog;
        datePickerDialog = DatePickerDialog.newInstance(this, y, m, d, y, m, d);
        datePickerDialog.setStartTitle(getString(R.string.start_date));
        datePickerDialog.setEndTitle(getString(R.string.end_date));
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    public void doMapPlay(View v_Play) {
        if (googleMap == null) {
            return;
        }
        // Restarts playback from the first marker with the current seek bar delay.
        playTrack();
    }

    public void typeChange(View v_Type) {
        if (googleMap == null) {
            return;
        }
        // Toggles between normal and hybrid; any other map type switches back to normal.
        if (googleMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        }
        else {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }
}
