/*
 * Shows one family device's latest position on an AMap map and keeps it current. Startup sends a
 * command frame carrying a MinaLocationRequest for the device's IMEI and starts LocationService.
 * Once the map has loaded, the camera jumps to the position cached on the device object and a
 * last-location request follows. After that, EventBus events drive the updates: a position
 * response of 200 or 404 re-fetches the last location, and a news item with id 6 for this IMEI
 * fetches it again and pins a red marker. The fetch callbacks share the marker, circle, timer and
 * lastResponse fields, and showMarker clears the map and resets those fields before drawing.
 */
package com.melvitro.myfamily.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.GpsLastResponse;
import com.melvitro.myfamily.model.News;
import com.melvitro.myfamily.model.PositionResponseEvent;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.service.LocationService;
import com.melvitro.myfamily.service.model.MinaLocationRequest;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.LastLocationRequest;

import app.protocol.CommandSender;
import app.protocol.Frame;

import app.util.DateUtil;
import app.util.NaviUtils;
import app.util.ShareImageUtils;
import app.util.UserSession;

import app.adapters.MapInfoWindowAdapter;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_map_location)
public class MapLocationActivity extends BaseActivity
        implements AMap.OnMapScreenShotListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnMapLoadedListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.map_view)
    private MapView mapView;
    @ViewInject(R.id.container)
    private ViewGroup container;
    @ViewInject(R.id.address_root)
    private View addressRoot;
    @ViewInject(R.id.text_state)
    private TextView stateText;
    @ViewInject(R.id.text_address)
    private TextView addressText;
    @ViewInject(R.id.text_time)
    private TextView timeText;

    /**
     * Obtained in initMap, so it is null until initData has run, and every drawing or camera
     * method depends on that.
     */
    private AMap aMap;
    /**
     * Read from the "device" extra in readIntentExtras. Its IMEI keys every request and filters
     * news events, and its cached last GPS fields fill the screen before any response arrives.
     */
    private UserDevice device;
    /**
     * Stroke and fill circles of 100 m around the pulse marker; only the fill circle is animated.
     * Both are null until the first moveToLocation and again after showMarker clears the map.
     */
    private Circle strokeCircle;
    private Circle fillCircle;
    private GeocodeSearch geocodeSearch;
    private CoordinateConverter coordConverter;
    /**
     * Set by fetchAndMoveTo and fetchAddressInfo but not by refreshPosition; the title-bar action
     * reads it to redraw the marker.
     */
    private GpsLastResponse lastResponse;
    private String shotPath;

    /**
     * Decodes the drawable again on every call and anchors the icon at its centre, so the middle
     * of the picture sits on the coordinate.
     */
    private Marker createMarker(LatLng latLng) {
        BitmapDescriptor pic = BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.navi_map_gps_locked));
        return aMap.addMarker(new MarkerOptions().position(latLng).icon(pic).anchor(0.5f, 0.5f));
    }

    /**
     * The pulse marker. Null means moveToLocation must build the marker and both circles afresh
     * instead of moving existing ones.
     */
    private Marker marker;

    /**
     * Converts the raw coordinate, centres the camera at zoom 17, then either creates or moves the
     * marker and circles, and finally restarts the pulse on the fill circle.
     */
    private void moveToLocation(double lat1, double lng1) {

        LatLng position = convertToGps(new LatLng(lat1, lng1));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 17));
        if (marker == null) {
            marker = createMarker(position);
            strokeCircle = aMap.addCircle(new CircleOptions().center(position)
                    .fillColor(Color.argb(100, 255, 218, 185))
                    .radius(100)
                    // 100m范围
                    .strokeColor(Color.argb(255, 255, 228, 185))
                    .strokeWidth(5));
            fillCircle = aMap.addCircle(new CircleOptions().center(position)
                    .fillColor(Color.argb(70, 255, 218, 185))
                    .radius(100)
                    // 100m范围
                    .strokeColor(Color.argb(255, 255, 228, 185))
                    .strokeWidth(0));
        } else {
            // 更新位置
            marker.setPosition(position);
            strokeCircle.setCenter(position);
            strokeCircle.setRadius(100);

            fillCircle.setCenter(position);
            // The reset matters because the animation task captures the circle's current radius as
            // its base. Without it, a circle caught at 250 m mid-pulse would become the base for
            // the next pulse.
            fillCircle.setRadius(100); // 100m范围
        }
        startRadiusAnimation(fillCircle);
    }

    private long animStartTime;
    private TimerTask animTask;

    /**
     * Stores the start time in the shared animStartTime that the task reads. If cancelAnimation
     * has discarded the Timer, a new one is created. The task runs at once and then every 30 ms,
     * with a 1000 ms growth interval.
     */
    public void startRadiusAnimation(Circle animCircle) {
        animStartTime = SystemClock.uptimeMillis();
        animTask = new RadiusAnimTask(animCircle, 1000);
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(animTask, 0, 30);
    }

    private void cancelAnimation() {
        if (animTask != null) {
            animTask.cancel();
            animTask = null;
        }
        try {
            if (timer != null) {
                timer.cancel();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // a cancelled Timer cannot schedule again, so a new one is made on the next start
        timer = null;
    }

    /**
     * A linear curve makes the radius grow by the same amount on each tick.
     */
    private final Interpolator interpolator = new LinearInterpolator();

    /**
     * Runs on the Timer's background thread and scales the circle's radius from the base captured
     * at construction, using the shared animStartTime as its clock.
     */
    private class RadiusAnimTask extends TimerTask {
        /**
         * The time, in milliseconds, for the radius to grow by one base radius. The constructor
         * replaces it only with a positive duration, so 0 or a negative value keeps 1000.
         */
        private long intervalMs = 1000;
        private double baseRadius;
        private Circle circle;

        RadiusAnimTask(Circle t, long dur) {
            circle = t;
            baseRadius = circle.getRadius();
            if (dur > 0) {
                intervalMs = dur;
            }
        }

        @Override
        public void run() {
            try {
                // With a base of 100 m and an interval of 1000 ms, a tick at 500 ms gives input
                // 0.5, factor 1.5 and a radius of 150 m; at 2000 ms the radius is 300 m.
                long elapsed = SystemClock.uptimeMillis() - animStartTime;
                float input = (float) elapsed / intervalMs;
                float factor = interpolator.getInterpolation(input) + 1.0f;
                double updateRadius = baseRadius * factor;
                circle.setRadius(updateRadius);
                // The clock restarts only once input passes 2. For example, a tick at 2010 ms
                // draws 301 m, and the next tick starts again near 100 m, giving a saw-tooth of
                // about two seconds.
                if (input > 2) {
                    animStartTime = SystemClock.uptimeMillis();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created eagerly, set to null by cancelAnimation, and recreated on demand by
     * startRadiusAnimation.
     */
    private Timer timer = new Timer();

    /**
     * Requests the device's last location and, on a non-empty parsed response, stores it, shows
     * its address, moves the pulse marker there and writes a time-ago and source label. The tm
     * value is used only when the response has no time. Failures and empty bodies leave the screen
     * unchanged.
     */
    private void fetchAndMoveTo(String tm) {
        LastLocationRequest request = new LastLocationRequest(device.getImei());
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String r) {
                if (!TextUtils.isEmpty(r)) {
                    GpsLastResponse data = new Gson().fromJson(r, GpsLastResponse.class);
                    LogUtils.d(r);
                    if (data != null && data.getData() != null) {
                        lastResponse = data;
                        addressText.setText(data.getData().getGpsAddress());
                        moveToLocation(data.getData().getGpsLat(), data.getData().getGpsLng());
                        String type = getString(R.string.loc_type_wifi);
                        // The label is GPS when isGpsOrLbs is true; otherwise it is LBS when the
                        // Wi-Fi list is empty and Wi-Fi when it has entries. The initial Wi-Fi
                        // value is always overwritten.
                        if (data.getData().isGpsOrLbs()) {
                            type = getString(R.string.loc_type_gps);
                        } else {
                            if (ObjectUtils.isEmpty(data.getData().getWifis())) {
                                type = getString(R.string.loc_type_lbs);
                            } else {
                                type = getString(R.string.loc_type_wifi);
                            }
                        }
                        if (TextUtils.isEmpty(data.getData().getTm())) {
                            data.getData().setTm(tm);
                        }
                        // Two spaces separate the time-ago text from the source label.
                        String time = DateUtil.formatTimeAgoString(data.getData().getTm()) + "  " + type;
                        timeText.setText(time);
                    }
                }
            }

            @Override
            public void onFailure(ApiResultType resultType) {

            }
        });
        request.execute();
    }

    /**
     * Makes the same request as fetchAndMoveTo, but draws the static red marker through showMarker
     * instead of the pulse. It is used after a failed positioning response.
     */
    private void fetchAddressInfo(String tm) {
        LastLocationRequest request = new LastLocationRequest(device.getImei());
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String r) {
                if (!TextUtils.isEmpty(r)) {
                    GpsLastResponse data = new Gson().fromJson(r, GpsLastResponse.class);
                    LogUtils.d(r);
                    if (data != null && data.getData() != null) {
                        showMarker(data);
                        lastResponse = data;
                        addressText.setText(data.getData().getGpsAddress());
                        String type = getString(R.string.loc_type_wifi);
                        if (data.getData().isGpsOrLbs()) {
                            type = getString(R.string.loc_type_gps);
                        } else {
                            if (ObjectUtils.isEmpty(data.getData().getWifis())) {
                                type = getString(R.string.loc_type_lbs);
                            } else {
                                type = getString(R.string.loc_type_wifi);
                            }
                        }
                        if (TextUtils.isEmpty(data.getData().getTm())) {
                            data.getData().setTm(tm);
                        }
                        String time = DateUtil.formatTimeAgoString(data.getData().getTm()) + "  " + type;
                        timeText.setText(time);
                    }
                }
            }

            @Override
            public void onFailure(ApiResultType resultType) {

            }
        });
        request.execute();
    }


    /**
     * The map language follows UserSession. Registering this as the map-loaded listener is what
     * triggers the first fetch in onMapLoaded, and the info window adapter renders the marker
     * titles and snippets.
     */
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
     * convert a gps location to an amap location.
     */
    private LatLng convertToGps(LatLng latLng) {
        // The converter is shared, so its source type is set again on every call. It requires
        // coordConverter, which is created in readIntentExtras.
        coordConverter.from(CoordinateConverter.CoordType.GPS);
        coordConverter.coord(latLng);
        LatLng desLatLng = coordConverter.convert();
        return desLatLng;
    }

    private void showMarker(GpsLastResponse data) {
        // The animation is cancelled before clearing, so the timer stops resizing a circle the
        // clear removes. Setting the fields to null afterwards makes a later moveToLocation
        // rebuild the pulse rather than update removed objects.
        cancelAnimation();
        aMap.clear();
        marker = null;
        strokeCircle = null;
        fillCircle = null;
        LatLng position = convertToGps(new LatLng(data.getData().getGpsLat(), data.getData().getGpsLng()));
        MarkerOptions options = new MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory
                        .defaultMarker(BitmapDescriptorFactory.HUE_RED))
                .infoWindowEnable(true)
                .title(DateUtil.formatTimeAgoString(data.getData().getTm()))
                .snippet(data.getData().getGpsAddress());

        // This local variable shadows the field, so the field stays null after the call.
        Marker marker = aMap.addMarker(options);
        marker.showInfoWindow();
        // Zoom 18.5 is closer than the 17 used by the pulse view.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 18.5f));

    }


    /**
     * Navigation targets the current camera centre, not the marker, so if the user has panned the
     * map, the destination follows the pan. The address text is passed as the destination name.
     */
    @Event(R.id.btn_nav)
    private void btnNaviClick(View v) {
        CameraPosition position = aMap.getCameraPosition();
        LatLng latLng = position.target;
        NaviUtils.startNavigation(latLng, addressText.getText().toString());
    }

    @Override
    protected void initViews() {
        // Uses device, so readIntentExtras must already have run.
        Frame f = new Frame("1016",
                new MinaLocationRequest(device.getImei()));
        CommandSender.getInstance().send(f);
    }


    @Override
    protected void readIntentExtras(Bundle intent) {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        try {

            // If construction throws, the failure is printed and geocodeSearch stays null.
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        coordConverter = new CoordinateConverter(this);
        device = intent.getParcelable("device");
        ServiceUtils.startService(LocationService.class);
    }

    @Override
    protected void initData(Bundle savedState) {
        // The MapView must receive onCreate before getMap in initMap is used.
        mapView.onCreate(savedState);
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.real_time_location);
        initMap();
        // A cached address is shown only when it is non-empty; the time-ago text is always set.
        if (!StringUtils.isEmpty(device.getLastGpsAddress())) {
            addressText.setText(device.getLastGpsAddress());
        }
        timeText.setText(DateUtil.formatTimeAgoString(device.getLastGpsTime()));

        // Does nothing until a response has been stored in lastResponse. It adds a marker without
        // clearing the map, so repeated taps stack markers on the same point.
        titleBar.addAction(new TitleBar.TitleAction("定位点") {
            @Override
            public void onActionClick(View v) {
                if (lastResponse == null) {
                    return;
                }
                LatLng old = new LatLng(lastResponse.getData().getGpsLat(), lastResponse.getData().getGpsLng());
                LatLng position = convertToGps(old);
                MarkerOptions options = new MarkerOptions().position(position)
                        .icon(BitmapDescriptorFactory
                                .defaultMarker(BitmapDescriptorFactory.HUE_RED))
                        .infoWindowEnable(true)
                        .title(DateUtil.formatTimeAgoString(lastResponse.getData().getTm()))
                        .snippet(lastResponse.getData().getGpsAddress());

                Marker marker = aMap.addMarker(options);
                marker.showInfoWindow();
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 18.5f));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the timer so the background task no longer resizes circles after the activity is
        // gone.
        cancelAnimation();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onMapLoaded() {
        // The camera jumps to the cached position right away, before the network result moves it
        // again.
        LatLng latLng = convertToGps(new LatLng(device.getLastGpsLat(), device.getLastGpsLng()));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        fetchAndMoveTo(device.getLastGpsTime());
    }


    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        ShareImageUtils.saveScreenshotAsync(shotPath, bitmap, container, mapView, addressRoot, titleBar);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null) {
                result.getRegeocodeAddress().getFormatAddress();
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any loading indicator left from starting the activity is dismissed when the map becomes
        // visible.
        dismissLoading();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 实时数据接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNews(News news) {
        // Only news with id 6 and this device's IMEI triggers a refresh; all other news is
        // ignored. The subscription runs on the main thread because it updates views.
        if (news == null) return;
        if (news.getId() == 6) {
            if (device.getImei().equals(news.getImei())) {
                stateText.setText(R.string.positioning_success);
                refreshPosition(news.getTime());

            }
        }
    }

    /**
     * Works like fetchAddressInfo, but sets the address before drawing the marker and does not
     * store the response in lastResponse. The time argument is the fallback for a response without
     * a time.
     */
    private void refreshPosition(String time) {
        LastLocationRequest request = new LastLocationRequest(device.getImei());
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String r) {
                if (!TextUtils.isEmpty(r)) {
                    GpsLastResponse data = new Gson().fromJson(r, GpsLastResponse.class);
                    LogUtils.d(r);
                    if (data != null && data.getData() != null) {
                        addressText.setText(data.getData().getGpsAddress());
                        showMarker(data);
                        String type = getString(R.string.loc_type_wifi);
                        if (data.getData().isGpsOrLbs()) {
                            type = getString(R.string.loc_type_gps);
                        } else {
                            if (ObjectUtils.isEmpty(data.getData().getWifis())) {
                                type = getString(R.string.loc_type_lbs);
                            } else {
                                type = getString(R.string.loc_type_wifi);
                            }
                        }
                        if (TextUtils.isEmpty(data.getData().getTm())) {
                            data.getData().setTm(time);
                        }
                        String t = DateUtil.formatTimeAgoString(data.getData().getTm()) + "  " + type;
                        timeText.setText(t);
                    }
                }
            }

            @Override
            public void onFailure(ApiResultType resultType) {

            }
        });
        request.execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePositionResponse(PositionResponseEvent event) {
        // Status 200 shows the locating text and fetches with the pulse marker, while 404 shows
        // the failure text and draws the static marker. Any other status is ignored, and both
        // branches pass the device's cached time as the fallback.
        if (event.getStatus() == 200) {
            stateText.setText(R.string.locating);
            fetchAndMoveTo(device.getLastGpsTime());
        } else if (event.getStatus() == 404) {
            stateText.setText(R.string.position_failed);
            fetchAddressInfo(device.getLastGpsTime());
        }
    }
}
