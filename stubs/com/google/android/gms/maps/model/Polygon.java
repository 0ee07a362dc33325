// Stand-in for Google Maps (com.google.android.gms:play-services-maps, loads its renderer from Google Play services): a polygon kept by its GoogleMap.
package com.google.android.gms.maps.model;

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
