// Stand-in for Google Maps (com.google.android.gms:play-services-maps, loads its renderer from Google Play services): a marker image.
package com.google.android.gms.maps.model;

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
