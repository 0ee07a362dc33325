package com.melvitro.myfamily.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.umeng.message.PushAgent;

import org.xutils.x;

import java.io.File;

/**
 * The application: sets up xUtils and utilcode, and holds the services the screens share.
 */
public class MyApp extends Application {
    private static MyApp instance;
    // Set while the server socket delivers messages; push messages are handled only when it is not.
    private volatile boolean paused;
    private final Gson gson = new Gson();
    private CoordinateConverter coordinateConverter;
    private GeocodeSearch geocodeSearch;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        Utils.init(this);
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public Gson getGson() {
        return gson;
    }

    public SharedPreferences getPrefs() {
        return getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public File getStorageDir() {
        File dir = getExternalFilesDir(null);
        return dir != null ? dir : getFilesDir();
    }

    public PushAgent getPushAgent() {
        return PushAgent.getInstance(this);
    }

    public synchronized CoordinateConverter getCoordinateConverter() {
        if (coordinateConverter == null) {
            coordinateConverter = new CoordinateConverter(this);
        }
        return coordinateConverter;
    }

    public synchronized GeocodeSearch getGeocodeSearch() {
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(this);
        }
        return geocodeSearch;
    }
}
