// Stand-in for Google Maps (com.google.android.gms:play-services-maps, loads its renderer from Google Play services): a circle kept by its GoogleMap.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {

    private final List<Circle> owner;
    private final LatLng center;
    private final double radius;

    public Circle(CircleOptions options, List<Circle> owner) {
        this.owner = owner;
        this.center = options.center;
        this.radius = options.radius;
    }

    public void remove() {
        owner.remove(this);
    }
}
