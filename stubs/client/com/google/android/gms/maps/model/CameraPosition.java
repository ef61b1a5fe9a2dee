/*
 * Stand-in for the map renderer (com.google.android.gms.maps.model of play-services-maps, a Play
 * services host service that does not run here): where the camera looks and its zoom level.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
