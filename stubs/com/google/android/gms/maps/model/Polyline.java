// Stand-in for Google Maps (com.google.android.gms:play-services-maps, loads its renderer from Google Play services): a line kept by its GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<LatLng> points;
    private boolean visible = true;

    public Polyline(PolylineOptions options) {
        this.points = new ArrayList<>(options.points);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
