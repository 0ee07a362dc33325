// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, needs its native GL engine): a circle kept by its AMap.
package com.amap.api.maps.model;

public final class Circle {

    private LatLng center;
    private double radius;

    public Circle(CircleOptions options) {
        this.center = options.center;
        this.radius = options.radius;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}
