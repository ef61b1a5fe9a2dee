/*
 * Stand-in for the map renderer (com.google.android.gms.maps of play-services-maps, a Play services
 * host service that does not run here): the map keeps its markers, camera and listeners, and draws
 * each marker as a plain dot (its icon when it has one) on the view SupportMapFragment shows. A tap
 * on a marker goes to the marker-click listener, then shows the marker's title above it.
 */
package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final View view;
    private final float density;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile CameraPosition camera = new CameraPosition(new LatLng(0, 0), Projection.MIN_ZOOM);
    private OnCameraIdleListener cameraIdleListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMarkerDragListener markerDragListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(View view) {
        this.view = view;
        this.density = view.getResources().getDisplayMetrics().density;
        paint.setTextSize(14 * density);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, view::invalidate);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), density);
    }

    /** Moves at once; the camera-idle listener hears of it once the move is over (next main-loop turn). */
    public void moveCamera(CameraUpdate update) {
        camera = update.camera(view.getWidth(), view.getHeight(), density);
        view.invalidate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraIdleListener != null) {
                    cameraIdleListener.onCameraIdle();
                }
            }
        });
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Each visible marker: its icon centred on its position, or a plain dot; then the open info window's title. */
    void draw(Canvas canvas) {
        Projection projection = getProjection();
        for (Marker marker : markers) {
            if (!marker.isVisible()) {
                continue;
            }
            PointF p = projection.toScreen(marker.getPosition());
            BitmapDescriptor icon = marker.getIcon();
            if (icon != null) {
                canvas.drawBitmap(icon.bitmap, p.x - icon.bitmap.getWidth() / 2f, p.y - icon.bitmap.getHeight() / 2f, paint);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(p.x, p.y, 6 * density, paint);
            }
            if (marker.isInfoWindowShown()) {
                paint.setColor(Color.BLACK);
                canvas.drawText(marker.getTitle(), p.x, p.y - 12 * density, paint);
            }
        }
    }

    /** A tap within 12 dp of a marker clicks it (the top one); unless the listener takes the click, its info window opens. */
    void tap(float x, float y) {
        Projection projection = getProjection();
        Marker hit = null;
        for (Marker marker : markers) {
            PointF p = projection.toScreen(marker.getPosition());
            if (marker.isVisible() && Math.hypot(p.x - x, p.y - y) <= 12 * density) {
                hit = marker;
            }
        }
        for (Marker marker : new ArrayList<>(markers)) {
            if (marker != hit && marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            }
        }
        if (hit != null && (markerClickListener == null || !markerClickListener.onMarkerClick(hit))) {
            hit.showInfoWindow();
        }
    }
}
