// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, needs its native GL engine): a camera change.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/** A new target with a new zoom (kept within the SDK's 3..20), or a box whose centre becomes the target (zoom kept). */
public final class CameraUpdate {

    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition current) {
        LatLng newTarget = target;
        if (bounds != null) {
            newTarget = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        }
        if (newTarget == null) {
            newTarget = current.target;
        }
        float newZoom = zoom != null ? Math.max(3f, Math.min(20f, zoom)) : current.zoom;
        return new CameraPosition(newTarget, newZoom, current.tilt, current.bearing);
    }
}
