// Stand-in for Google Maps (com.google.android.gms:play-services-maps, loads its renderer from Google Play services): a camera change.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A whole camera position, a new target (with or without a new zoom), a zoom step, or a box whose
 * centre becomes the target (zoom kept). Zoom stays within the library's 2..21.
 */
public final class CameraUpdate {

    private final CameraPosition position;
    private final LatLng target;
    private final Float zoom;
    private final float zoomBy;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLng target, Float zoom, float zoomBy, LatLngBounds bounds, int padding) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition current) {
        if (position != null) {
            return new CameraPosition(position.target != null ? position.target : current.target,
                    clamp(position.zoom), position.tilt, position.bearing);
        }
        LatLng newTarget = target;
        if (bounds != null) {
            newTarget = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        }
        if (newTarget == null) {
            newTarget = current.target;
        }
        float newZoom = clamp((zoom != null ? zoom : current.zoom) + zoomBy);
        return new CameraPosition(newTarget, newZoom, current.tilt, current.bearing);
    }

    private static float clamp(float zoom) {
        return Math.max(2f, Math.min(21f, zoom));
    }
}
