package com.melvitro.myfamily.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.melvitro.myfamily.model.ApiResultType;

import app.request.BaseRequest;
import app.request.UploadPositionRequest;

import app.util.CoordUtils;

import org.xutils.x;

/**
 * 后台定位服务，获取地址信息，只定位一次，定位成功之后上传位置
 */
public class LocationService extends Service {

    /**
     * Non-null only while a one-shot request is running; stopLocation destroys it and sets it back
     * to null so startLocation can build a fresh one.
     */
    private AMapLocationClient locationClient;

    /**
     * 定位监听，获取地址信息
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Error code 0 means success; any other code takes the recovery path below.
            int code = aMapLocation.getErrorCode();
            if (code == 0) {
                LogUtils.d(formatLocation(aMapLocation));
                // Maps the SDK location type to the value uploaded: 1 becomes 2, 5 becomes 0,
                // every other type becomes 1.
                int type = 0;
                if (aMapLocation.getLocationType() == 1) {
                    type = 2;
                } else if (aMapLocation.getLocationType() == 5) {
                    type = 0;
                } else {
                    type = 1;
                }
                uploadPosition(aMapLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation.getAddress(), type);
            } else {
                LogUtils.d("定位失败，重新开始定位");
                // On failure, turn Wi-Fi on and send the settings broadcast, then retry only if a
                // network is already connected; otherwise no retry is issued from here.
                NetworkUtils.setWifiEnabled(true);
                CoordUtils.sendSettingsWidgetBroadcast();
                boolean connected = NetworkUtils.isConnected();//连接上网络 需要开启定位
                if (connected) {
                    startLocation();
                }

            }
        }
    };

    /**
     * 返回指定定位结果的信息
     * @param amapLocation 高德回调
     */
    private synchronized String formatLocation(AMapLocation amapLocation) {
        // Returns null for a null location; the caller passes the result straight to the logger.
        if(amapLocation == null){
            return null;
        }
        StringBuilder sb = new StringBuilder();
        //errCode等于0代表定位成功，其他的为定位失败
        if(amapLocation.getErrorCode() == 0){
            sb.append("定位成功" + "\n");
            sb.append("定位类型: " + amapLocation.getLocationType() + "\n");
            sb.append("经    度    : " + amapLocation.getLongitude() + "\n");
            sb.append("纬    度    : " + amapLocation.getLatitude() + "\n");
            sb.append("精    度    : " + amapLocation.getAccuracy() + "米" + "\n");
            sb.append("提供者    : " + amapLocation.getProvider() + "\n");

            sb.append("海    拔    : " + amapLocation.getAltitude() + "米" + "\n");
            sb.append("速    度    : " + amapLocation.getSpeed() + "米/秒" + "\n");
            sb.append("角    度    : " + amapLocation.getBearing() + "\n");
            // 获取当前提供定位服务的卫星个数
            if(amapLocation.getProvider().equalsIgnoreCase("gps")){
                sb.append("星    数    : "+ amapLocation.getSatellites() + "\n");
            }
            sb.append("国    家    : "+ amapLocation.getCountry() + "\n");
            sb.append("省            : "+ amapLocation.getProvince() + "\n");
            sb.append("市            : "+ amapLocation.getCity() + "\n");
            sb.append("城市编码 : " + amapLocation.getCityCode() + "\n");
            sb.append("区            : "+ amapLocation.getDistrict() + "\n");
            sb.append("区域 码   : "+ amapLocation.getAdCode() + "\n");
            sb.append("地    址    : "+ amapLocation.getAddress() + "" + "\n");
            sb.append("兴趣点    : "+ amapLocation.getPoiName() + "\n");
            sb.append("定位时间: " + TimeUtils.getFriendlyTimeSpanByNow(amapLocation.getTime()) + "\n");
        } else {
            sb.append("定位失败" + "\n");
            sb.append("错误码:" + amapLocation.getErrorCode() + "\n");
            sb.append("错误信息:" + amapLocation.getErrorInfo() + "\n");
            sb.append("错误描述:" + amapLocation.getLocationDetail() + "\n");
        }
        //定位之后的回调时间
        sb.append("回调时间: " + TimeUtils.getFriendlyTimeSpanByNow(System.currentTimeMillis()) + "\n");
        return sb.toString();
    }

    /**
     * 定位成功后将位置上传后台服务器，并停止定位
     * @param latitude
     * @param longitude
     * @param address
     * @param type
     */
    private void uploadPosition(double latitude, double longitude, String address, int type) {
        // The upload runs as an xUtils background task so the network call stays off the calling
        // thread; onFailure does nothing, so a failed upload is not retried.
        x.task()
                .run(new Runnable() {
                    @Override
                    public void run() {
                        // Note the argument order: longitude first, then latitude, the reverse of
                        // this method's parameters.
                        BaseRequest request = new UploadPositionRequest(longitude, latitude, address, type);
                        request.setCallback(new BaseRequest.SimpleResultCallback() {

                            @Override
                            public void onSuccess2(String result) {
                                LogUtils.d("UploadPositionApi", result);
                            }

                            @Override
                            public void onFailure(ApiResultType type) {
                            }

                        });
                        request.execute();
                    }
                });
        // The client is stopped at once, without waiting for the upload; the upload only uses the
        // values already passed in.
        stopLocation();
    }


    /**
     * 开启只定位一次的定位
     */
    void startLocation() {
        // Any running client is torn down first, so the null check below always passes and every
        // call starts a new one-shot request.
        stopLocation();
        if (locationClient == null) {
            try {
                //初始化定位
                locationClient = new AMapLocationClient(getApplicationContext());
                //设置定位参数和回调监听
                AMapLocationClientOption clientOption = new AMapLocationClientOption();
                // One fix per client: the listener gets a single result, which leads to either
                // uploadPosition or the failure path.
                clientOption.setOnceLocation(true);
                // With the cache on, a recent cached fix may be delivered instead of a new one.
                clientOption.setLocationCacheEnable(true);
                // Without this, getAddress has no address to upload.
                clientOption.setNeedAddress(true);
                locationClient.setLocationOption(clientOption);
                locationClient.setLocationListener(locationListener);
                locationClient.startLocation();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Does nothing when no client exists; otherwise stops and destroys it and clears the field.
     */
    void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }


    /**
     * sos需要定位
     */
    private BroadcastReceiver sosReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An SOS broadcast starts a new one-shot fix and discards any request still in
            // progress.
            if ("com.ixrelin.zwear.action.sosneedloc".equals(action)) {
                LogUtils.d("SOS需要定位");
                startLocation();
            }
        }

    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filterSOS = new IntentFilter("com.ixrelin.zwear.action.sosneedloc");
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as
        // long as the service.
        registerReceiver(sosReceiver, filterSOS);
    }

    @Override
    public void onDestroy() {
        stopLocation();
        unregisterReceiver(sosReceiver);
        super.onDestroy();
    }

    private Handler locationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Message 100 starts a fix and schedules itself again after 1000 * 60 * 30 = 1,800,000
            // ms, i.e. every 30 minutes.
            if (what == 100) {
                startLocation();
                locationHandler.sendEmptyMessageDelayed(100, 1000 * 60 * 30);
            }
        }
    };


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Every start command requests a new fix; START_STICKY lets the system recreate the
        // service after it is killed, which calls this again and so locates again.
        startLocation();
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
