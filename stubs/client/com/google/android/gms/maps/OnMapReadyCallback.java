/*
 * Stand-in for the map renderer (com.google.android.gms.maps of play-services-maps, a Play services
 * host service that does not run here): told when SupportMapFragment's map is ready.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
