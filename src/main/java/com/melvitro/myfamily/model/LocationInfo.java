/*
 * Parses a location message that has been split into strings, and derives coordinates, timestamps
 * and a display name from it. Every coordinate form comes from the raw gpsString: CoordUtils
 * produces the two extra strings and the LatLng, and saveLatlng stores the normalized pair in
 * UserPrefs keyed by imei.
 */
package com.melvitro.myfamily.model;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.tencent.bugly.crashreport.BuglyLog;

import app.util.CoordUtils;
import app.util.DateUtil;
import app.util.StringUtils2;
import app.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class LocationInfo {
    private float angle;
    private String addr;
    private String imei;
    private String time;
    private String gpsString;

    public LocationInfo() {
    }

    /**
     * Needs at least seven elements, or every field stays unset. Element 0 is skipped, the time
     * joins elements 2 and 5, and a non-numeric element 6 makes setAngle throw
     * NumberFormatException.
     */
    public LocationInfo(List<String> values) {
        if (values == null || values.size() < 7)
            return;
        setImei(values.get(1));
        setTime(values.get(2) + values.get(5));
        setGpsString(values.get(3));
        setAngle(values.get(6));
    }

    public String getAddr() {
        return addr;
    }

    public float getAngle() {
        return angle;
    }

    public String getBaiduExtra() {
        return CoordUtils.convertToAmapString(gpsString);
    }

    public String getGoogleExtra() {
        return CoordUtils.normalizeCoordString(gpsString);
    }

    public LatLng getGoogleLatlng() {
        if (TextUtils.isEmpty(gpsString))
            return null;
        // Drops the first and last characters and then splits on "N": "A22.5N114.0E" gives
        // latitude 22.5 and longitude 114.0.
        String substring = gpsString.substring(1, gpsString.length() - 1);
        ArrayList<String> strings = StringUtils2.split(substring, "N");
        String latStr = strings.get(0);
        String lngStr = strings.get(1);
        return CoordUtils.toGoogleLatLng(Double.valueOf(latStr), Double.valueOf(lngStr));
    }

    public String getGpsString() {
        return gpsString;
    }

    public String getImei() {
        return imei;
    }

    public long getMillionsTime() {
        return DateUtil.parseUtcMillisOrNow(time);
    }

    public String getName() {
        return UserPrefs.getName(imei);
    }

    public String getTime() {
        return DateUtil.utcToDateTimeOrEmpty(time);
    }

    public boolean isGps() {
        return !TextUtils.isEmpty(gpsString) && gpsString.startsWith("A");
    }

    public void saveLatlng() {
        String googleExtra = getGoogleExtra();
        if (TextUtils.isEmpty(googleExtra))
            return;
        List<String> values = StringUtils2.split(googleExtra, ",");
        if (values == null || values.size() < 2)
            return;
        // Reached only when the normalized string splits into at least two comma-separated parts;
        // any parts after the second are ignored.
        BuglyLog.e("LocationInfo", googleExtra);

        UserPrefs.setLat(imei, values.get(0));
        UserPrefs.setLng(imei, values.get(1));
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAngle(String angle) {
        this.angle = Float.valueOf(angle);
    }

    public void setGpsString(String gpsString) {
        this.gpsString = gpsString;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Prepends "20" to the argument, so the time stored by the constructor is "20" + element 2 +
     * element 5. A second call replaces the value instead of adding another prefix.
     */
    public void setTime(String time) {
        this.time = "20" + time;
    }

    @Override
    public String toString() {
        return "LocationInfo{" +
                "imei='" + imei + '\'' +
                ", time='" + time + '\'' +
                ", gpsString='" + gpsString + '\'' +
                ", addr='" + addr + '\'' +
                '}';
    }
}
