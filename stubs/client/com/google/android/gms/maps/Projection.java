/*
 * Stand-in for the map renderer (com.google.android.gms.maps of play-services-maps, a Play services
 * host service that does not run here): turns positions into map-view pixels (Web Mercator) for one camera and map size.
 */
package com.google.android.gms.maps;

import android.graphics.PointF;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    static final double TILE = 256;
    static final float MIN_ZOOM = 2, MAX_ZOOM = 21;

    private final CameraPosition camera;
    private final int width, height;
    private final double worldSize;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.worldSize = TILE * density * Math.pow(2, camera.zoom);
    }

    public VisibleRegion getVisibleRegion() {
        double cx = x(camera.target.longitude) * worldSize, cy = y(camera.target.latitude) * worldSize;
        double west = Math.max(0, cx - width / 2.0), east = Math.min(worldSize - 1e-9, cx + width / 2.0);
        LatLng northwest = latLng(west / worldSize, (cy - height / 2.0) / worldSize);
        LatLng southeast = latLng(east / worldSize, (cy + height / 2.0) / worldSize);
        return new VisibleRegion(new LatLngBounds(new LatLng(southeast.latitude, northwest.longitude),
                new LatLng(northwest.latitude, southeast.longitude)));
    }

    /** Pixel position in the map view. */
    PointF toScreen(LatLng position) {
        return new PointF((float) (width / 2.0 + (x(position.longitude) - x(camera.target.longitude)) * worldSize),
                (float) (height / 2.0 + (y(position.latitude) - y(camera.target.latitude)) * worldSize));
    }

    /** Longitude as a fraction of the world's width, 0 at -180. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude as a fraction of the world's height, 0 at the top. */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05113, Math.min(85.05113, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng latLng(double x, double y) {
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(Math.PI * (1 - 2 * y))) - Math.PI / 2), x * 360 - 180);
    }
}
