/*
 * Converts degree-minute coordinates (ddmm.mmmm, e.g. 3130.0 for 31.5°) to decimal degrees. It
 * then uses them for AMap coordinate conversion, Google LatLng values, static-map URLs and AMap
 * reverse geocoding. Text inputs are split on "N" (or on "S" in parseCoordString) and pass through
 * toDegreeLat/toDegreeLng before anything else. gpsToAmap and toGoogleLatLng instead take decimal
 * degrees as they are. gpsToAmap and reverseGeocode use converter and search objects held by
 * MyApp, while convertToAmapString builds its own converter. One more method, unrelated to
 * coordinates, sends a broadcast to the system settings widget.
 */
package app.util;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.Utils;
import com.melvitro.myfamily.app.MyApp;

import java.util.ArrayList;

import org.xutils.x;

public class CoordUtils {

    /**
     * Reconfigures the one converter held by MyApp on every call. The source type must be set
     * before coord, and coord before convert, so these three calls must stay in this order. The
     * input is decimal degrees and gets no degree-minute conversion.
     */
    public static LatLng gpsToAmap(double lat, double lng) {
        MyApp.getInstance().getCoordinateConverter().from(CoordinateConverter.CoordType.GPS);
        MyApp.getInstance().getCoordinateConverter().coord(new LatLng(lat, lng));
        return MyApp.getInstance().getCoordinateConverter().convert();
    }

    public static String staticMapUrl(double lat, double lng) {
        LatLng latLng = gpsToAmap(lat, lng);
        // The URL lists longitude before latitude, both for the map location and for the marker;
        // zoom 15 and size 420*420 are fixed.
        return String.format("http://restapi.amap.com/v3/staticmap?location=%s,%s&zoom=15&size=420*420&markers=mid,,S:%s,%s&key=YOUR_AMAP_KEY", latLng.longitude, latLng.latitude, latLng.longitude, latLng.latitude);
    }

    /**
     * gps经纬度转高德坐标
     */
    public static LatLng convertWith(CoordinateConverter converter, double lat, double lng) {
        // The inputs are degree-minute values, turned into degrees by toAmapLatLng first. The
        // source type is whatever the caller already set on converter, as convertToAmapString does
        // with GPS.
        converter.coord(toAmapLatLng(lat, lng));
        return converter.convert();
    }

    /**
     * 给定一个坐标，根据系统的Gps转出amap高德坐标
     */
    public static String convertToAmapString(String str) {
        // A fresh converter for each call, so this path never touches the shared converter in
        // MyApp.
        CoordinateConverter converter = new CoordinateConverter(x.app());
        converter.from(CoordinateConverter.CoordType.GPS);
        // Element 0 is taken as latitude text and element 1 as longitude text. Both are later
        // parsed with Double.valueOf, which throws NumberFormatException on text that is not a
        // number.
        ArrayList<String> latLong = StringUtils2.split(str, "N");
        String lat = StringUtils2.latitudeText(latLong.get(0));
        String lng = StringUtils2.longitudeText(latLong.get(1));
        //将gps经纬度转高德坐标系的经纬度
        LatLng latLng = convertWith(converter, Double.valueOf(lat), Double.valueOf(lng));
        // Returned as "lng,lat", the reverse of the "lat,lng" order that formatCoord and
        // normalizeCoordString produce.
        return latLng.longitude + "," + latLng.latitude;
    }

    /**
     * Takes decimal degrees unchanged; the boxed arguments are unboxed, so neither may be null.
     */
    public static com.google.android.gms.maps.model.LatLng toGoogleLatLng(Double latitude, Double longitude) {
        return new com.google.android.gms.maps.model.LatLng(latitude, longitude);
    }

    /**
     * Same splitting as convertToAmapString but without the AMap conversion, so the result stays
     * in GPS degrees, as "lat,lng".
     */
    public static String normalizeCoordString(String gpsCoordString) {
        ArrayList<String> latLong = StringUtils2.split(gpsCoordString, "N");
        String lat = StringUtils2.latitudeText(latLong.get(0));
        String lng = StringUtils2.longitudeText(latLong.get(1));
        return CoordUtils.formatCoord(Double.valueOf(lat), Double.valueOf(lng));
    }

    /**
     * 对经纬度进行逆地理编码。
     *
     * @param femaleGps 用 [纬度，经度] 的double数组的形式传进来
     * @return address
     */
    public static String reverseGeocode(double[] femaleGps) {
        //TODO asynctask
        //进行逆地理编码。
        LatLonPoint latLonPoint = new LatLonPoint(femaleGps[0], femaleGps[1]);
        // 200 is the search radius around the point, and "gps" marks the point as GPS coordinates
        // rather than AMap ones.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "gps");

        try {
            // getFromLocation is the synchronous form: it waits for the network reply on the
            // calling thread.
            RegeocodeAddress regeocodeAddress = MyApp.getInstance().getGeocodeSearch()
                    .getFromLocation(query);
            if (ObjectUtils.isNotEmpty(regeocodeAddress)) {
                String province = regeocodeAddress.getProvince();
                String city = regeocodeAddress.getCity();
                String district = regeocodeAddress.getDistrict();
                String township = regeocodeAddress.getTownship();
                // Plain concatenation with no separators; a null part appears as the text "null".
                String address = province + city + district + township;
                LogUtils.d(address);
                LogUtils.d(address);
                return address;
            }
        } catch (AMapException e) {
            LogUtils.d(e);
            e.printStackTrace();
        }
        // null covers both an empty result and an AMapException.
        return null;
    }

    /**
     * Degree-minute in, decimal degrees out as "lat,lng", e.g. (3130.0, 12130.0) gives
     * "31.5,121.5".
     */
    public static String formatCoord(double lat, double lng) {
        double convertedLat = toDegreeLat(lat);
        double convertedLng = toDegreeLng(lng);
        return convertedLat + "," + convertedLng;
    }

    /**
     * Same degree-minute conversion as formatCoord, returned as an AMap LatLng with no
     * coordinate-system change.
     */
    public static LatLng toAmapLatLng(double lat, double lng) {
        double convertedLat = toDegreeLat(lat);
        double convertedLng = toDegreeLng(lng);
        return new LatLng(convertedLat, convertedLng);
    }

    /**
     * Same conversion again, but producing a Google Maps LatLng.
     */
    public static com.google.android.gms.maps.model.LatLng toGoogleLatLngDegrees(double lat, double lng) {
        double convertedLat = toDegreeLat(lat);
        double convertedLng = toDegreeLng(lng);
        return new com.google.android.gms.maps.model.LatLng(convertedLat, convertedLng);
    }

    /**
     * 向系统设置小部件发送广播
     */
    public static final void sendSettingsWidgetBroadcast() {
        // Setting the class name makes the intent explicit, so only that provider in the settings
        // package receives it.
        Intent intent = new Intent();
        intent.setClassName("com.android.settings",
                "com.android.settings.widget.SettingsAppWidgetProvider");
        intent.addCategory("android.intent.category.ALTERNATIVE");
        intent.setData(Uri.parse("custom:3"));
        try {
            // Wrapped in a PendingIntent with request code 0 and no flags, then sent at once; a
            // cancelled PendingIntent only prints its stack trace.
            PendingIntent.getBroadcast(Utils.getApp(), 0, intent, 0).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析方括号包裹的坐标字符串，两个数值之间以S或N分隔
     * @param coordString 坐标字符串
     * @return 坐标数组 { 纬度 , 经度 }
     */
    public static double[] parseCoordString(String coordString) {
        // Drops the first and last characters unchecked, e.g. "[3130.0N12130.0]" gives 31.5 and
        // 121.5. The S/N letter picks the split, and S makes the latitude negative.
        String nakedCoords = coordString.substring(1, coordString.length() - 1);
        String[] split;
        if (nakedCoords.contains("S"))
            split = nakedCoords.split("S");
        else
            split = nakedCoords.split("N");

        // A string containing neither S nor N splits into a single element, so split[1] throws
        // ArrayIndexOutOfBoundsException.
        Double latitude = Double.valueOf(split[0]);
        Double longitude = Double.valueOf(split[1]);

        // Only the latitude can be negated; the longitude keeps whatever sign it was parsed with.
        return new double[]{nakedCoords.contains("S") ? -toDegreeLat(latitude) : toDegreeLat(latitude), toDegreeLng(longitude)};
    }

    /**
     * 将 度分 格式转为度，精度6位小数
     */
    public static double toDegreeLat(double ssGps) {
        double d;
        int iWeidu;
        long longWeiDu;
        // Everything from the hundreds up is whole degrees: 3130.5 / 100 = 31.305, cast to 31.
        iWeidu = (int) (ssGps / 100);
        // The remaining minutes over 60 give the fraction, scaled by a million and truncated:
        // (3130.5 - 3100) / 60 = 0.5083333, times 1000000, cast to 508333.
        longWeiDu = (long) ((ssGps - iWeidu * 100) / 60 * 1000000);
        // 31 + 508333 / 1000000 = 31.508333; truncation rather than rounding limits the result to
        // six decimals.
        d = iWeidu + (double) longWeiDu / 1000000;
        return d;
    }

    /**
     * Uses the latitude formula; three-digit degrees work the same way, e.g. 12130.0 gives 121 +
     * 30 / 60 = 121.5.
     */
    public static double toDegreeLng(double ssGps) {
        return toDegreeLat(ssGps);
    }

}
