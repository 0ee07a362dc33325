// Stand-in for the AMap search SDK (com.amap.api:search; its answers come from AMap's web service): a position-to-address question.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    final LatLonPoint point;
    final float radius;
    final String latLonType;

    /** latLonType is GeocodeSearch.AMAP or GeocodeSearch.GPS. */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }
}
