// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, needs its native GL engine): a polygon kept by its AMap.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {

    private List<LatLng> points;

    public Polygon(PolygonOptions options) {
        this.points = new ArrayList<>(options.points);
    }

    /** A copy (an ArrayList, so callers can put it in an Intent as Serializable). */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }
}
