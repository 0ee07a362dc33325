// Stand-in for the AMap location SDK (com.amap.api:location; its fixes come from AMap's network service): one fix or failure.
package com.amap.api.location;

import android.location.Location;

import java.util.Locale;

/**
 * A Location (position, accuracy, speed, time and provider come from it) plus the SDK's result
 * fields. Error code 0 means a fix. The address fields are worked out plainly from the
 * coordinates (no geocoding service here): see {@link #fillAddress()}.
 */
public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo = "success";
    private String locationDetail = "";
    private int locationType;
    private String country = "";
    private String province = "";
    private String city = "";
    private String cityCode = "";
    private String district = "";
    private String adCode = "";
    private String address = "";
    private String poiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
        if ("gps".equals(location.getProvider())) {
            locationType = 1;
        } else if ("network".equals(location.getProvider())) {
            locationType = 5;
        } else {
            locationType = 6;
        }
    }

    static AMapLocation failure(int code, String info, String detail) {
        AMapLocation location = new AMapLocation("lbs");
        location.errorCode = code;
        location.errorInfo = info;
        location.locationDetail = detail;
        return location;
    }

    /** Province from the whole latitude, city from the whole longitude, district/address finer. */
    void fillAddress() {
        double lat = getLatitude();
        double lng = getLongitude();
        province = String.format(Locale.US, "%d°%s", (int) Math.abs(lat), lat >= 0 ? "N" : "S");
        city = String.format(Locale.US, "%d°%s", (int) Math.abs(lng), lng >= 0 ? "E" : "W");
        district = String.format(Locale.US, "%.1f,%.1f", lat, lng);
        address = String.format(Locale.US, "%.5f,%.5f", lat, lng);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    /** 1 for a GPS fix, 5 for a network (Wi-Fi) fix, 6 for any other provider. */
    public int getLocationType() {
        return locationType;
    }

    public int getSatellites() {
        return getExtras() == null ? 0 : getExtras().getInt("satellites", 0);
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    @Override
    public String toString() {
        return "latitude=" + getLatitude() + "#longitude=" + getLongitude() + "#province=" + province
                + "#city=" + city + "#district=" + district + "#address=" + address
                + "#errorCode=" + errorCode + "#errorInfo=" + errorInfo
                + "#locationDetail=" + locationDetail + "#locationType=" + locationType;
    }
}
