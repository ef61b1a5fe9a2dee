/*
 * Stand-in for the map renderer (com.google.android.gms.maps of play-services-maps, a Play services
 * host service that does not run here): a camera move: bounds to fit with a padding.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera that fits the bounds in a map of this size; throws, as the real one, while the map has no size. */
    CameraPosition camera(int width, int height, float density) {
        if (width == 0 || height == 0) {
            throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
        }
        double west = Projection.x(bounds.southwest.longitude), east = Projection.x(bounds.northeast.longitude);
        double north = Projection.y(bounds.northeast.latitude), south = Projection.y(bounds.southwest.latitude);
        // spans in pixels at zoom 0, where the world is 256 dp wide
        double tile = Projection.TILE * density;
        double zoom = Math.min(log2((width - 2.0 * padding) / ((east - west) * tile)),
                log2((height - 2.0 * padding) / ((south - north) * tile)));
        zoom = Math.max(Projection.MIN_ZOOM, Math.min(Projection.MAX_ZOOM, Double.isNaN(zoom) ? Projection.MIN_ZOOM : zoom));
        return new CameraPosition(Projection.latLng((west + east) / 2, (north + south) / 2), (float) zoom);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
