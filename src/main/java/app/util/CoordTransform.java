/*
 * Converts a point between two coordinate frames, named wgs84 and gcj02 by the methods, by adding
 * or subtracting an offset in degrees. wgs84ToGcj02 tests a bounding box, builds two raw offsets
 * from polynomial and sine terms in transformLatOffset and transformLonOffset, then scales them to
 * degrees with the ellipsoid constants. gcj02ToWgs84 runs that forward step at the given point and
 * subtracts its offset. Throughout, the first double argument is treated as latitude and the
 * second as longitude, whatever the parameter names say.
 */
package app.util;

/**
 * 坐标系转换
 */
public class CoordTransform {

    /**
     * Bounding box for isOutOfChina, then the ellipsoid semi-major axis in metres and the squared
     * eccentricity that wgs84ToGcj02 uses to turn raw offsets into degrees.
     */
    private static double maxLongitude = 137.8347;
    private static double minLongitude = 72.004;
    private static double maxLatitude = 55.8271;
    private static double minLatitude = 0.8293;
    private static double earthRadius = 6378245.0;
    private static double eccentricitySquared = 0.00669342162296594323;

    /**
     * True when the second argument lies outside 72.004..137.8347 or the first lies outside
     * 0.8293..55.8271; for example (39.9, 116.4) is inside, so false. Values exactly on an edge
     * count as inside.
     */
    public static boolean isOutOfChina(double longitude, double latitude) {
        return ((latitude < minLongitude) || (latitude > maxLongitude)) || ((longitude < minLatitude) || (longitude > maxLatitude));
    }

    /**
     * Sum of four terms of (x, y), where wgs84ToGcj02 passes x as longitude minus 105 and y as
     * latitude minus 35; the longitude version uses other coefficients and x in its sine terms.
     */
    public static double transformLatOffset(double x, double y) {
        return ((((transformLatBase(x, y) + transformLatWave(x, y)) + transformLatSine(x, y)) + transformLatSineLarge(x, y)));
    }

    public static double transformLonOffset(double x, double y) {
        return ((((transformLonBase(x, y) + transformLonWave(x, y)) + transformLonSine(x, y)) + transformLonSineLarge(x, y)));
    }

    private static final double transformLatBase(double x, double y) {
        return (((((-100.0 + (2.0 * x)) + (3.0 * y)) + (0.2 * y * y)) + ((0.1 * x) * y)) + (0.2 * Math.sqrt(Math.abs(x))));
    }

    private static final double transformLonBase(double x, double y) {
        return (((((300.0 + x) + (2.0 * y)) + ((0.1 * x) * x)) + ((0.1 * x) * y)) + (0.1 * Math
                .sqrt(Math.abs(x))));
    }

    private static final double transformLatWave(double x, double y) {
        return ((Math.sin(((6.0 * x) * 3.1415926535897932384626)) * 20.0 + Math.sin(((2.0 * x) * 3.1415926535897932384626)) * 20.0) * 2.0 / 3.0);
    }

    private static final double transformLonWave(double x, double y) {
        return ((Math.sin((6.0 * x * 3.1415926535897932384626)) * 20.0 + Math.sin((2.0 * x * 3.1415926535897932384626)) * 20.0) * 2.0 / 3.0);
    }

    private static final double transformLatSine(double x, double y) {
        return ((Math.sin((y * 3.1415926535897932384626)) * 20.0 + Math
                .sin((y / 3.0 * 3.1415926535897932384626)) * 40.0) * 2.0 / 3.0);
    }

    private static final double transformLonSine(double x, double y) {
        return ((Math.sin((x * 3.1415926535897932384626)) * 20.0 + Math
                .sin((x / 3.0 * 3.1415926535897932384626)) * 40.0) * 2.0 / 3.0);
    }

    private static final double transformLatSineLarge(double x, double y) {
        return (((Math.sin((y / 12.0 * 3.1415926535897932384626)) * 160.0) + Math
                .sin((y * 3.1415926535897932384626 / 30.0)) * 320) * 2.0 / 3.0);
    }

    private static final double transformLonSineLarge(double x, double y) {
        return (((Math.sin((x / 12.0 * 3.1415926535897932384626)) * 150.0) + Math
                .sin((x / 30.0 * 3.1415926535897932384626)) * 300) * 2.0 / 3.0);
    }

    /**
     * Subtracts the forward offset evaluated at the input itself: with g = wgs84ToGcj02(a, b), the
     * result is lat = a - (g.lat - a) and lng = b - (g.lng - b). Outside the box both offsets are
     * zero, so the point comes back unchanged.
     */
    public static GeoPoint gcj02ToWgs84(double lon, double lat) {
        GeoPoint gps = wgs84ToGcj02(lon, lat);
        double longitude = gps.lng - lat;
        double latitude = gps.lat - lon;
        GeoPoint location = new GeoPoint();
        location.lat = lon - latitude;
        location.lng = lat - longitude;
        return location;
    }

    public static GeoPoint wgs84ToGcj02(double lng, double lat) {
        GeoPoint geoPoint = new GeoPoint();
        if (isOutOfChina(lng, lat)) {
            geoPoint.lat = lng;
            geoPoint.lng = lat;
            return geoPoint;
        }

        // x, held in latitude, is the second argument (longitude) minus 105; y is the first
        // argument (latitude) minus 35.
        double latitude = lat - 105.0;
        double longitude = lng - 35.0;
        double dLat = CoordTransform.transformLatOffset(latitude, longitude);
        double dLng = CoordTransform.transformLonOffset(latitude, longitude);
        // radLat is the latitude in radians; magic becomes 1 - e²·sin²(lat).
        double radLat = lng / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Degrees = offset × 180 / (radius × π). Latitude uses a(1-e²)/magic^1.5 and longitude
        // uses a/√magic × cos(lat), so a longitude offset grows in degrees as latitude rises.
        dLat = dLat * 180.0 / ((earthRadius * (1 - eccentricitySquared)) / (magic * sqrtMagic) * Math.PI);

        dLng = (dLng * 180.0) / (earthRadius / sqrtMagic * Math.cos(radLat) * Math.PI);

        geoPoint.lat = lng + dLat;
        geoPoint.lng = lat + dLng;
        return geoPoint;

    }

    /**
     * Passes latitude first, the order gcj02ToWgs84 handles its arguments in.
     */
    public static GeoPoint gcj02ToWgs84Point(GeoPoint gcjPoint) {
        return CoordTransform.gcj02ToWgs84(gcjPoint.lat, gcjPoint.lng);
    }

    /**
     * Mutable latitude/longitude holder; the no-argument constructor leaves both at 0.0 for the
     * caller to fill in.
     */
    public static class GeoPoint {
        public double lat;
        public double lng;

        public GeoPoint(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public GeoPoint() {
        }
    }

}
