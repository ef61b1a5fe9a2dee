/*
 * Draws each trip item on the map as a circle icon tinted with that item's color. Items are
 * grouped into a cluster marker only once a group grows past the threshold below. The fragment
 * creates one renderer per ClusterManager and installs it before any items are added.
 */
package com.renvofen.tiptok;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class MarkerClusterRenderer extends DefaultClusterRenderer<TripMarkerItem> {
    /**
     * Kept so the marker drawable can be loaded from resources when icons are built.
     */
    private Context context;

    public MarkerClusterRenderer(Context context, GoogleMap map, ClusterManager<TripMarkerItem> clusterManager) {
        super(context, map, clusterManager);
        this.context = context;
    }

    @Override
    protected boolean shouldRenderAsCluster(@NonNull Cluster<TripMarkerItem> cluster) {
        // Render as a cluster only when it holds more than 30 items.
        return cluster.getSize() > 30;
    }

    @Override
    protected void onBeforeClusterItemRendered(@NonNull TripMarkerItem item, @NonNull MarkerOptions markerOptions) {
        super.onBeforeClusterItemRendered(item, markerOptions);

        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as
        // one without a leading '#'.
        markerOptions.icon(vectorToBitmap(R.drawable.marker_circle, Color.parseColor(item.getColor())));
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB bitmap after tinting it, so all
     * markers share one shape and differ only in color. A new bitmap is made for each rendered
     * item.
     */
    private BitmapDescriptor vectorToBitmap(@DrawableRes int id, @ColorInt int color) {
        Drawable vectorDrawable = ResourcesCompat.getDrawable(context.getResources(), id, null);
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        DrawableCompat.setTint(vectorDrawable, color);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }




}
