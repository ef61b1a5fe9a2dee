/*
 * Stand-in for the map renderer (com.google.android.gms.maps.model of play-services-maps, a Play
 * services host service that does not run here): a marker icon, here simply the bitmap it was made from.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    /** Drawn by the map for the markers that carry this icon. */
    public final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
