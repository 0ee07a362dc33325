package app.manager;

import android.text.TextUtils;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.DevicesChangedEvent;
import com.melvitro.myfamily.model.UserDevice;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.request.BaseRequest;
import app.request.DeviceInfoDetailRequest;
import app.util.UserSession;

/**
 * Keeps the signed-in user's device list: fetches it from the cloud, caches it per user (the whole
 * list under "devices", each device under its IMEI with its short address) and posts it as an ArrayList of UserDevice.
 * A DevicesChangedEvent from any screen starts a new fetch.
 */
public class DeviceSyncManager {
    private static DeviceSyncManager instance;

    private DeviceSyncManager() {
        EventBus.getDefault().register(this);
    }

    public static synchronized DeviceSyncManager getInstance() {
        if (instance == null) {
            instance = new DeviceSyncManager();
        }
        return instance;
    }

    @Subscribe
    public void onDevicesChanged(DevicesChangedEvent event) {
        sync();
    }

    public void sync() {
        DeviceInfoDetailRequest request = new DeviceInfoDetailRequest();
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    JSONArray array = new JSONObject(response).getJSONArray("data");
                    ArrayList<UserDevice> devices = new Gson().fromJson(array.toString(),
                            new TypeToken<ArrayList<UserDevice>>() {
                            }.getType());
                    CacheDiskUtils cache = CacheDiskUtils.getInstance(UserSession.getCurrentUser());
                    cache.put("devices", array.toString());
                    for (UserDevice device : devices) {
                        // The member card shows the cached short address, the last one known.
                        if (TextUtils.isEmpty(device.getShortAddress())) {
                            device.setShortAddress(device.getLastGpsAddress());
                        }
                        cache.put(device.getImei(), device);
                    }
                    EventBus.getDefault().post(devices);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ApiResultType resultType) {
            }
        });
        request.execute();
    }

    // The list cached by the last sync; empty before the first.
    public static ArrayList<UserDevice> cachedDevices() {
        String json = CacheDiskUtils.getInstance(UserSession.getCurrentUser()).getString("devices");
        ArrayList<UserDevice> devices = null;
        if (!TextUtils.isEmpty(json)) {
            devices = new Gson().fromJson(json, new TypeToken<ArrayList<UserDevice>>() {
            }.getType());
        }
        return devices != null ? devices : new ArrayList<UserDevice>();
    }
}
