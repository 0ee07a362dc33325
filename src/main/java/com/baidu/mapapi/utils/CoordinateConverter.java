/*
 * Converts a stored point out of a chosen source coordinate system, using builder-style setup: set
 * the point and the type with the chaining setters, then call the no-argument method for the
 * result. GPS selects the "wgs84" system name and COMMON selects "gcj02".
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.a;
import com.baidu.mapapi.model.inner.Point;

public class CoordinateConverter {
    private LatLng a_4;
    private CoordType b;

    public enum CoordType {
        GPS,
        COMMON
    }

    // Converts a point from the named source coordinate system; null when the input or the conversion is missing.
    private static LatLng a(LatLng latLng, String coordSys) {
        if (latLng == null) {
            return null;
        }
        Point bld09ll = a.a((float) latLng.b, (float) latLng.a, coordSys);
        if (bld09ll == null) {
            return null;
        }
        // The result point's y coordinate is passed before its x.
        return a.a(new com.baidu.mapapi.model.inner.a(bld09ll.getmPty(), bld09ll.getmPtx()));
    }

    private static LatLng b(LatLng latLng) {
        return a(latLng, "wgs84");
    }

    private static LatLng c(LatLng latLng) {
        return a(latLng, "gcj02");
    }

    public LatLng a() {
        if (this.a_4 == null) {
            return null;
        }
        // A missing type defaults to GPS and is written back, so later calls also use GPS.
        if (this.b == null) {
            this.b = CoordType.GPS;
        }
        switch (this.b) {
            case COMMON:
                return c(this.a_4);
            case GPS:
                return b(this.a_4);
            default:
                return null;
        }
    }

    /**
     * Returns this, so the setters can be chained before calling the converter.
     */
    public CoordinateConverter a(LatLng latLng) {
        this.a_4 = latLng;
        return this;
    }

    public CoordinateConverter a(CoordType coordType) {
        this.b = coordType;
        return this;
    }
}
