// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, needs its native GL engine): a marker or line image.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** Keeps what the image was made from: a bitmap, a drawable resource id or a default-marker hue. */
public final class BitmapDescriptor {

    final Bitmap bitmap;
    final int resourceId;
    final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
