/*
 * Shows a tracked device's latest location on a Google map and sends the device a command through
 * CommandSender. readIntentExtras supplies the device, and initViews checks that the device is
 * online and that Play Services are available. Only then does it request the map and inflate the
 * avatar and bubble views. onMapReady loads the last stored position and posts the command. Each
 * loaded position moves an avatar marker, shows an accuracy snackbar, starts or stops a pulsing
 * circle and geocodes an address into the marker's info window. EventBus news for this device
 * reloads the position, and command receipts report success, offer a resend or show failure.
 */
package com.melvitro.myfamily.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.GoogleAddress;
import com.melvitro.myfamily.model.GpsLastResponse;
import com.melvitro.myfamily.model.News;
import com.melvitro.myfamily.model.PositionResponseEvent;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;
import com.tencent.bugly.crashreport.CrashReport;

import color.BaseColor;

import drawable.BubbleDrawable;

import app.protocol.CommandSender;

import app.request.BaseRequest;
import app.request.GeocodeRequest;
import app.request.LastLocationRequest;

import app.util.AppHelper;
import app.util.CoordUtils;
import app.util.DateUtil;
import app.util.ShareImageUtils;
import app.util.SnackbarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_map)
public class GoogleLocationActivity extends BaseActivity implements OnMapReadyCallback {
    @ViewInject(R.id.root)
    private CoordinatorLayout root;
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    private GoogleMap map;
    private Marker marker;
    private Circle circle;
    private CircleOptions circleOptions;
    private View bubbleView, avatarView;
    private TextView bubbleText;
    private List<Callback.Cancelable> requests = new ArrayList<>();
    private UserDevice device;
    private LatLng position;
    private boolean expanding = true;
    private int radius = 60;
    private String district;
    private boolean fromNews = false;
    /**
     * pulseRunnable reposts itself through pulseCircle, so the loop stops only when onDestroy or
     * loadLastPosition removes it from x.task().
     */
    private Runnable addressRunnable, pulseRunnable = new Runnable() {
        @Override
        public void run() {
            pulseCircle();
        }
    }, sendRunnable = new Runnable() {
        @Override
        public void run() {
            // The command text is built inside run, so each send, including a resend from the
            // retry snackbar, carries the device IMEI and a fresh millisecond timestamp.
            String CMD = "1016"
                    + "," + device.getImei()
                    + "," + System.currentTimeMillis();
            CommandSender.getInstance().send(CMD);
        }
    };

    // Pulse the circle around the position between 20 and 60 m, redrawn every 250 ms
    private void pulseCircle() {
        if (position == null) return;
        // While expanding is true the radius shrinks by 5. From the start value 60 it steps 55, 50
        // and so on down to 20. At 20 the flag flips and the same tick moves it to 25, then it
        // climbs to 60, where it flips back and drops to 55, so it never leaves 20..60.
        if (expanding) {
            if (radius <= 20) {
                expanding = false;
                radius += 5;
            } else {
                radius -= 5;
            }
        } else {
            if (radius >= 60) {
                expanding = true;
                radius -= 5;
            } else {
                radius += 5;
            }
        }
        // The previous circle is removed before a new one is added; otherwise every 250 ms tick
        // would leave another circle stacked on the map.
        if (circle != null) {
            circle.remove();
        }
        // The options are built once and reused, and only the center and radius change per tick,
        // so the fill and stroke settings persist.
        if (circleOptions == null) {
            circleOptions = new CircleOptions();
            circleOptions.strokeWidth(0);
            circleOptions.strokeColor(BaseColor.GRAY1);
            circleOptions.fillColor(Color.argb(100, 32, 165, 234));
        }
        circleOptions.center(position);
        circleOptions.radius(radius);
        circle = map.addCircle(circleOptions);
        x.task().postDelayed(pulseRunnable, 250);
    }

    /**
     * Stores the position that the pulse circle is centred on. It creates the marker on the first
     * call and only moves it afterwards, then animates the camera to it over 2000 ms at zoom 18
     * with tilt 90.
     */
    private void updateMarker(LatLng latLng) {
        this.position = latLng;
        if (marker == null) {
            MarkerOptions options = new MarkerOptions();
            // The avatar view inflated in initViews is rendered to a 50 by 60 bitmap once, when
            // the marker is created; later calls only move the marker and keep this icon.
            options.icon(BitmapDescriptorFactory.fromBitmap(
                    ShareImageUtils.captureViewBitmap(avatarView, 50, 60)));
            options.position(latLng);
            marker = map.addMarker(options);
        } else {
            marker.setPosition(latLng);
        }
        CameraPosition newPosition = CameraPosition.builder()
                .target(latLng)
                .tilt(90)
                .zoom(18).build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(newPosition), 2000, null);
    }

    /**
     * Parses the geocode JSON and uses the first result's formatted address. A null parse, null
     * results or an empty list falls back to the addr_fail string, so district always holds text
     * after this call.
     */
    private void applyAddress(String loc) {
        LogUtils.d("GoogleLocationActivity:loc:" + loc);
        GoogleAddress address = new Gson().fromJson(loc, GoogleAddress.class);
        if (address == null || address.getResults() == null || address.getResults().size() == 0) {
            district = x.app().getString(R.string.addr_fail);
        } else {
            district = address.getResults().get(0).getFormatted_address();
            LogUtils.d("GoogleLocationActivity:loc:1:" + district);
        }
        LogUtils.d("GoogleLocationActivity:loc:2:" + district);
        if (marker != null) {
            // showInfoWindow goes through the adapter set in onMapReady, which copies this title
            // into bubbleText and returns the bubble view.
            marker.setTitle(district);
            marker.showInfoWindow();
        }
    }

    /**
     * The request handle is kept in requests. onCache2 applies the address and returns true, and
     * errors are passed to Bugly's CrashReport.
     */
    private void loadAddress(String latLngStr) {
        requests.add(GeocodeRequest.getInstance().geocode(latLngStr, new GeocodeRequest.GeocodeCallback() {
            @Override
            public void onSuccess(String latLng) {
            }

            @Override
            public boolean onCache2(String latLng) {
                LogUtils.d("GoogleLocationActivity:cache:" + latLng);
                applyAddress(latLng);
                return true;
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                CrashReport.postCatchedException(throwable);
            }
        }));
    }

    /**
     +--------------------------------------------------------------------------
     | 从服务器获取设备最后位置信息
     +--------------------------------------------------------------------------
     **/
    private void loadLastPosition() {
        // Fetches the device's last stored fix by IMEI. An empty body, or a response without data,
        // leaves the map and messages unchanged.
        BaseRequest request = new LastLocationRequest(device.getImei());
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String json) {
                if (!TextUtils.isEmpty(json)) {
                    GpsLastResponse response = new Gson().fromJson(json, GpsLastResponse.class);
                    if (response != null && response.getData() != null) {
                        GpsLastResponse.DataBean dataBean = response.getData();
                        // Accuracy is clamped to at least 10 and truncated to int; for example,
                        // 3.7 gives 10 and 25.9 gives 25.
                        int accuracy;
                        if (dataBean.getAccuracy() < 10) {
                            accuracy = 10;
                        } else {
                            accuracy = (int) dataBean.getAccuracy();
                        }
                        String msg = "";
                        // The accuracy line uses gps_position_accuracy when isGpsOrLbs is true.
                        // Otherwise it uses wifi_position_accuracy if the wifis list has entries,
                        // and lbs_position_accuracy if that list is null or empty. Only a load not
                        // triggered by news puts the last-position time first, with the accuracy
                        // on the next line.
                        if (fromNews) {
                            if (dataBean.isGpsOrLbs()) {
                                msg += String.format(x.app().getString(R.string.gps_position_accuracy), accuracy);
                            } else {
                                if (dataBean.getWifis() == null || dataBean.getWifis().size() < 1) {
                                    msg += String.format(x.app().getString(R.string.lbs_position_accuracy), accuracy);
                                } else {
                                    msg += String.format(x.app().getString(R.string.wifi_position_accuracy), accuracy);
                                }
                            }
                        } else {
                            String posttm = String.format(x.app().getString(R.string.last_position_time),
                                    DateUtil.utcToDateTime(dataBean.getTm()));
                            msg += posttm;
                            if (dataBean.isGpsOrLbs()) {
                                msg += ("\n" + String.format(x.app().getString(R.string.gps_position_accuracy), accuracy));
                            } else {
                                if (dataBean.getWifis() == null || dataBean.getWifis().size() < 1) {
                                    msg += ("\n" + String.format(x.app().getString(R.string.lbs_position_accuracy), accuracy));
                                } else {
                                    msg += ("\n" + String.format(x.app().getString(R.string.wifi_position_accuracy), accuracy));
                                }
                            }
                        }

                        // News-triggered loads show the snackbar at once. The first load delays it
                        // by 1000 ms through addressRunnable, which onDestroy removes if the
                        // activity closes first.
                        if (fromNews) {
                            SnackbarUtil.showIndefinite(root, msg);
                        } else {
                            final String message = msg;
                            addressRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    SnackbarUtil.showIndefinite(root, message);
                                }
                            };
                            x.task().postDelayed(addressRunnable, 1000);
                        }
                        // The stored coordinates are converted by CoordUtils before being placed
                        // on the map, while the geocode request below is sent the raw stored
                        // values as "lat,lng".
                        LatLng latLng = CoordUtils.toGoogleLatLng(dataBean.getGpsLat(), dataBean.getGpsLng());

                        updateMarker(latLng);

                        // Any pending pulse is removed first in both branches. Without that,
                        // calling pulseCircle again would start a second self-reposting chain and
                        // double the redraw rate. After news arrives the pulse stays stopped, and
                        // the last drawn circle remains on the map.
                        if (fromNews) {
                            x.task().removeCallbacks(pulseRunnable);
                        } else {
                            x.task().removeCallbacks(pulseRunnable);
                            pulseCircle();
                        }

                        String latLngStr = dataBean.getGpsLat() + "," + dataBean.getGpsLng();
                        loadAddress(latLngStr);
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
     * Tapping the action posts sendRunnable again, which resends the same command with a new
     * timestamp.
     */
    private void showRetrySnackbar() {
        SnackbarUtil.showSnackbarWithAction(root, R.string.loc_ins_send_fail, R.string.send_again,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        x.task().post(sendRunnable);
                    }
                });
    }

    private void showMessage(int resId) {
        SnackbarUtil.showIndefinite(root, resId);
    }

    @Override
    protected void initViews() {
        // The map is requested only for an online device with Play Services reporting SUCCESS, so
        // onMapReady, and every later map call, depends on this branch. The avatar and bubble
        // views that the marker and adapter use are inflated in the same branch. Availability
        // results other than update-required and missing show nothing.
        if (device.isOnline()) {
            int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            if (isAvailable == ConnectionResult.SUCCESS) {
                SupportMapFragment mapFragment =
                        (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                mapFragment.getMapAsync(this);
                avatarView = LayoutInflater.from(this).inflate(R.layout.avatar_position, null);
                ImageView avatarImg = (ImageView) avatarView.findViewById(R.id.avatar);
                if (ObjectUtils.isNotEmpty(device.getMember())) {
                    AppHelper.bindAvatar(avatarImg, device.getMember().getAvatar());
                } else {
                    avatarImg.setImageDrawable(x.app().getResources().getDrawable(R.drawable.camera_avatar));
                }
                bubbleView = LayoutInflater.from(this).inflate(R.layout.amu_text_bubble, null);
                bubbleText = (TextView) bubbleView.findViewById(R.id.amu_text);
                // The bubble drawable is set only on API 16 and above, where View.setBackground
                // exists.
                if (Build.VERSION.SDK_INT >= 16) {
                    bubbleView.setBackground(new BubbleDrawable(getResources()));
                }
                LogUtils.d("GoogleLocationActivity:doBusiness");
            } else if (isAvailable == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                showMessage(R.string.google_play_service_update);
            } else if (isAvailable == ConnectionResult.SERVICE_MISSING) {
                showMessage(R.string.google_play_service_miss);
            }
        } else {
            showMessage(R.string.position_failed);
        }
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        // device is used by initViews, by the send command and by both event handlers, so the
        // "device" extra must be present.
        device = extras.getParcelable("device");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.real_time_location);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroy keeps both Subscribe handlers active for
        // the activity's whole life, with delivery on the main thread.
        super.onCreate(savedInstanceState);
    /* 注册事件 */
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // All three runnables are removed, so no pulse, send or delayed snackbar runs after
        // destruction.
        x.task().removeCallbacks(pulseRunnable);
        x.task().removeCallbacks(sendRunnable);
        x.task().removeCallbacks(addressRunnable);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);//可否显示放大缩小控件
        uiSettings.setZoomGesturesEnabled(true);//可否用手势缩放地图
        // getInfoWindow returns the shared bubble view with the marker title as its text,
        // replacing the whole default window, so getInfoContents is not consulted.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                bubbleText.setText(marker.getTitle());
                return bubbleView;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        // The stored position is loaded and the command sent only once the map exists, since
        // updateMarker and pulseCircle draw on it.
        loadLastPosition();
        x.task().post(sendRunnable);
    }

    /**
     * news from server when device upload gps info;
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNews(News news) {
        // Only News with id 6 for this device's IMEI is handled. fromNews is set here and never
        // reset, so every later load skips the time prefix and keeps the pulse stopped.
        if (news != null
                && news.getId() == 6
                && device.getImei().equals(news.getImei())) {
            LogUtils.d("GoogleLocationActivity:" + news.toString());
            fromNews = true;
            loadLastPosition();
        }
    }

    /**
     * 设备响应回执状态{定位指令}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePositionResponse(PositionResponseEvent positionResponseEvent) {
        // Status 200 shows a short success message, and 404 or 401 offers a resend. Any other
        // status writes the failure text into the marker's info window, when a marker exists, and
        // also shows it briefly.
        if (positionResponseEvent.getStatus() == 200) { // success;
            SnackbarUtil.showShortQuiet(root, R.string.loc_send_suc);
        } else if (positionResponseEvent.getStatus() == 404
                || positionResponseEvent.getStatus() == 401) {
            showRetrySnackbar();
        }  else {
            if (marker != null) {
                marker.setTitle(x.app().getString(R.string.loc_send_fail));
                marker.showInfoWindow();
            }
            SnackbarUtil.showShortQuiet(root, R.string.loc_send_fail);
        }
    }
}
