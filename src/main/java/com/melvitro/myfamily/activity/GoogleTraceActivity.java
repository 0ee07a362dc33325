/*
 * Shows one device's location, identified by the imei extra, on a Google map. Once the map is
 * ready it loads the last stored position, draws the avatar marker with a pulsing circle, and
 * looks up the coordinates as an address shown in the marker's info window. It also starts
 * resending a location command every 10 seconds. EventBus events then drive updates: a location
 * report for the same imei reloads the last position, and a send response shows success, a retry
 * action or a failure. Pending runnables, the event registration and the network requests are
 * released in onDestroy.
 */
package com.melvitro.myfamily.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.app.MyApp;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.GoogleAddress;
import com.melvitro.myfamily.model.LastPostion;
import com.melvitro.myfamily.model.LocationInfo;
import com.melvitro.myfamily.model.SendLocResponse;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import app.request.GeocodeRequest;
import app.request.RequestHelper;
import app.request.ResultCallback;

import app.protocol.CommandSender;

import app.util.AppHelper;
import app.util.CoordUtils;
import app.util.DateUtil;
import app.util.ShareImageUtils;
import app.util.SnackbarUtil;
import app.util.UserPrefs;

import drawable.BubbleDrawable;

import app.filter.GrayMatrix;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 谷歌服务获取地址
 */
public class GoogleTraceActivity extends BaseActivity implements OnMapReadyCallback {
    private CoordinatorLayout rootLayout;
    private String imei;
    private GoogleMap map;
    private View avatarView;
    private View bubbleView;
    private TextView bubbleText;
    private Marker marker;
    private CircleOptions circleOptions;
    private Circle circle;
    /**
     * Null until the first position is shown; pulseCircle does nothing while it is null.
     */
    private LatLng lastLatLng;
    /**
     * Every geocode and last-location request is kept here so onDestroy can cancel the ones still
     * running.
     */
    private List<Callback.Cancelable> requests = new ArrayList<>();
    /**
     * Created only when a position loads before any location report; kept as a field so onDestroy
     * can remove it if it has not run yet.
     */
    private Runnable accuracyRunnable;
    private boolean locationReceived = false;//是否收到过位置回传

    /**
     * Sends a comma-separated command made of a fixed code, the imei and the current time in
     * milliseconds, then reschedules itself, so it keeps repeating every 10 seconds until
     * onDestroy removes it.
     */
    private Runnable requestRunnable = new Runnable() {
        @Override
        public void run() {
            String location = "1016," + imei + "," + System.currentTimeMillis();
            CommandSender.getInstance().send(location);
            x.task().postDelayed(this, 10 * 1000);
        }
    };
    private Runnable pulseRunnable = new Runnable() {
        @Override
        public void run() {
            pulseCircle();
        };
    };
    /**
     * Despite its name, true means the radius is shrinking by 5 per tick; see pulseCircle.
     */
    private boolean expanding = true;
    private int circleRadius = 60;

    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {
        Intent intent = getIntent();
        setContentView(R.layout.activity_map);
        rootLayout = (CoordinatorLayout) findViewById(R.id.root);
        imei = intent.getStringExtra("imei");
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle(R.string.location);
        }

        // Inflated without a parent and never shown directly; showPosition turns it into a bitmap
        // for the marker icon.
        avatarView = LayoutInflater.from(this).inflate(R.layout.avatar_position, null);
        ImageView avatarImg = avatarView.findViewById(R.id.avatar);
        if (!TextUtils.isEmpty(UserPrefs.getAvatar(imei))) {
            AppHelper.bindAvatar(avatarImg, UserPrefs.getAvatar(imei));
        } else {
            avatarImg.setImageDrawable(x.app().getResources().getDrawable(R.drawable.camera_avatar));
        }

        bubbleView = LayoutInflater.from(this).inflate(R.layout.amu_text_bubble, null);
        bubbleText =  bubbleView.findViewById(R.id.amu_text);
        // View.setBackground exists only from API 16, so older devices keep the layout's own
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            bubbleView.setBackground(new BubbleDrawable(getResources()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the map exists, so events can arrive early; receiveLocation checks map
        // for this reason.
        EventBus.getDefault().register(this);

        int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // The map is requested only on SUCCESS; the two other handled codes show a lasting
        // snackbar, and any other code shows nothing.
        if (isAvailable == ConnectionResult.SUCCESS) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        } else if(isAvailable == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            SnackbarUtil.showIndefinite(rootLayout, R.string.google_play_service_update);
        } else if(isAvailable == ConnectionResult.SERVICE_MISSING) {
            SnackbarUtil.showIndefinite(rootLayout, R.string.google_play_service_miss);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.google_menu_trace, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        x.task().removeCallbacks(pulseRunnable);
        x.task().removeCallbacks(requestRunnable);
        x.task().removeCallbacks(accuracyRunnable);
        RequestHelper.getInstance().cancelAll(requests);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        UiSettings settings = map.getUiSettings();
        settings.setZoomControlsEnabled(true);
        settings.setZoomGesturesEnabled(true);

        // Returning a non-null view from getInfoWindow replaces the whole info window, so
        // getInfoContents is never used; the one shared bubble view is reused for each marker
        // title.
        GoogleMap.InfoWindowAdapter adapter = new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                bubbleText.setText(marker.getTitle());
                return bubbleView;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        };
        this.map.setInfoWindowAdapter(adapter);

        // The first load and the polling both start here, after map is set, because showPosition
        // and pulseCircle use map without a null check.
        loadLastPosition();
        x.task().post(requestRunnable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(android.R.id.home == item.getItemId()) {
            finish();
            return true;
        } else if(R.id.share == item.getItemId()) {
            // With no map yet the share item does nothing but is still reported as handled.
            if (map != null) {
                map.snapshot(new GoogleMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        ShareImageUtils.shareImageWithCallback(GoogleTraceActivity.this,
                                ShareImageUtils.saveShortcutImage(bitmap));
                    }
                });
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Moves the radius 5 one step between 20 and 60 and redraws the circle every 250 ms. Starting
     * at 60 while shrinking, it goes 55, 50 … 20; at 20 it turns and goes 25 … 60, then turns
     * again, so one full cycle takes 16 ticks, or 4 seconds.
     */
    private void pulseCircle() {
        if(lastLatLng == null) return;

        if(expanding) {
            if(circleRadius <= 20) {
                expanding = false;
                circleRadius += 5;
            } else {
                circleRadius -= 5;
            }
        } else {
            if(circleRadius >= 60) {
                expanding = true;
                circleRadius -= 5;
            } else {
                circleRadius += 5;
            }
        }

        // A circle's radius is redrawn by removing the old circle and adding a new one built from
        // the same reused options.
        if (circle != null) {
            circle.remove();
        }
        if(circleOptions == null) {
            circleOptions = new CircleOptions();
            circleOptions.strokeWidth(0);
            circleOptions.strokeColor(GrayMatrix.STROKE_COLOR);
            circleOptions.fillColor(Color.argb(100, 32, 165, 234));
        }
        circleOptions.center(lastLatLng);
        circleOptions.radius(circleRadius);
        circle = map.addCircle(circleOptions);

        x.task().postDelayed(pulseRunnable, 250);
    }

    /**
     * Stores the point for pulseCircle and moves or creates the single marker. The camera then
     * flies to it over 2 seconds at zoom 18 and tilt 90.
     */
    private void showPosition(LatLng latLng) {
        lastLatLng = latLng;

        // Removing the pending tick before starting a new one keeps only one pulse chain alive;
        // without it every position update would add another chain and speed up the pulse.
        x.task().removeCallbacks(pulseRunnable);
        pulseCircle();

        // The marker is built once with the avatar bitmap; later updates only move it.
        if(marker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                    ShareImageUtils.captureViewBitmap(avatarView, 50, 60)));
            markerOptions.position(latLng);
            marker = map.addMarker(markerOptions);
        } else {
            marker.setPosition(latLng);
        }

        CameraPosition cameraPosition = CameraPosition.builder()
                .target(latLng).tilt(90).zoom(18).build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 2000, null);
    }

    /**
     * Parses the geocoding JSON and uses the first result's formatted address. A null parse or an
     * empty result list leaves the failure text, which is still shown in the info window.
     */
    private void showAddress(String address) {
        String addressText = x.app().getString(R.string.addr_fail);
        GoogleAddress googleAddress = new Gson().fromJson(address, GoogleAddress.class);
        if (googleAddress != null && googleAddress.getResults() != null
                && googleAddress.getResults().size() != 0) {
            addressText = googleAddress.getResults().get(0).getFormatted_address();
        }

        if(marker != null) {
            marker.setTitle(addressText);
            marker.showInfoWindow();
        }
    }

    private void requestAddress(String location) {
        requests.add(GeocodeRequest.getInstance().geocode(location,
                new GeocodeRequest.GeocodeCallback() {
                    @Override
                    public boolean onCache2(String address) {
                        showAddress(address);
                        return true;
                    }

                    @Override
                    public void onSuccess(String address) {
                        showAddress(address);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        CrashReport.postCatchedException(ex);
                    }
        }));
    }

    private void loadLastPosition() {
        requests.add(RequestHelper.getInstance().getLastLocation(imei,
                new ResultCallback() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CrashReport.postCatchedException(ex);
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onSuccess(String result) {
                BuglyLog.e("lastPosition:",result);
                if(!TextUtils.isEmpty(result)) {
                    // An empty body, an unparsable object or a missing data block ends here
                    // without changing the map.
                    LastPostion last = MyApp.getInstance().getGson().fromJson(result, LastPostion.class);
                    if(last == null) {
                        return;
                    }
                    LastPostion.DataBean data = last.getData();
                    if(data == null) {
                        return;
                    }

                    // Accuracy has a floor of 10 and is truncated to an int: 4.3 becomes 10 and
                    // 25.7 becomes 25.
                    int accuracy = data.getAccuracy() < 10 ? 10 : (int)data.getAccuracy();

                    String text = "";
                    if(locationReceived) {//收到过位置回传，不显示时间
                        // The source line is GPS when isGpsOrLbs is true, Wi-Fi when at least one
                        // Wi-Fi entry is present, and LBS otherwise.
                        if(data.isGpsOrLbs()) {
                            text += String.format(x.app().getString(R.string.gps_position_accuracy), accuracy);
                        } else if(data.getWifis() != null && data.getWifis().size() >= 1) {
                            text += String.format(x.app().getString(R.string.wifi_position_accuracy), accuracy);
                        } else {
                            text += String.format(x.app().getString(R.string.lbs_position_accuracy), accuracy);
                        }
                    } else {
                        text += String.format(x.app().getString(R.string.last_position_time),
                                DateUtil.utcToDateTime(data.getTm()));
                        if(data.isGpsOrLbs()) {
                            text += "\n" + String.format(x.app().getString(R.string.gps_position_accuracy), accuracy);
                        } else if(data.getWifis() != null && data.getWifis().size() >= 1) {
                            text += "\n" + String.format(x.app().getString(R.string.wifi_position_accuracy), accuracy);
                        } else {
                            text += "\n" + String.format(x.app().getString(R.string.lbs_position_accuracy), accuracy);
                        }
                    }

                    // After a location report the accuracy line is shown at once. The first load
                    // shows the time and accuracy after a 1 second delay instead.
                    if(locationReceived) {//收到过位置回传
                        SnackbarUtil.showIndefinite(rootLayout, text);
                    } else {
                        final String text1 = text;
                        accuracyRunnable = new Runnable() {
                            @Override
                            public void run() {
                                SnackbarUtil.showIndefinite(rootLayout, text1);
                            };
                        };
                        x.task().postDelayed(accuracyRunnable, 1000);
                    }

                    // The geocoder gets the raw latitude and longitude as "lat,lng", while the
                    // marker uses the coordinates after CoordUtils converts them.
                    String location = data.getGpsLat() + "," + data.getGpsLng();
                    requestAddress(location);
                    LatLng gaddr = CoordUtils.toGoogleLatLng(data.getGpsLat(), data.getGpsLng());
                    showPosition(gaddr);
                }
            }
        }));
    }

    private void showRetrySnackbar() {
        SnackbarUtil.showSnackbarWithAction(rootLayout, R.string.loc_ins_send_fail, R.string.send_again,
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the polling runnable again, which sends the command immediately and then
                // keeps rescheduling itself.
                x.task().post(requestRunnable);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLocation(LocationInfo info) {
        if(info == null) {
            return;
        }

        // Reports for other devices are ignored; TextUtils.equals also treats two nulls as equal.
        if(!TextUtils.equals(imei, info.getImei())) {
            return;
        }

        // The flag is set even before the map is ready, so the first load in onMapReady already
        // uses the shorter accuracy-only text.
        locationReceived = true;
        if (map != null) {
            loadLastPosition();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendLocResponse(SendLocResponse rsp) {
        if(rsp == null) {
            return;
        }

        String code = rsp.getCode();
        // Success needs both the header "0016" and code "200"; a 200 with any other header falls
        // through to the failure branch.
        if("0016".equals(rsp.getHeader())
                && "200".equals(code)) {
            SnackbarUtil.showShortQuiet(rootLayout, R.string.loc_send_suc);
        } else if("403".equals(code) || "401".equals(code)) {
            showRetrySnackbar();
        } else {
            // Other failures are shown both in the marker's info window, once a marker exists, and
            // in a short snackbar.
            if(marker != null) {
                marker.setTitle(x.app().getString(R.string.loc_send_fail));
                marker.showInfoWindow();
            }
            SnackbarUtil.showShortQuiet(rootLayout, R.string.loc_send_fail);
        }
    }
}
