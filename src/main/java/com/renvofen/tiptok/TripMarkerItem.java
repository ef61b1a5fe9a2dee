/*
 * Builds map-cluster markers for the Google Maps clustering library. Each item holds a position
 * plus tip totals, and the full constructor turns the average tip into a title line and a hex
 * colour picked from fixed bands. The clustering code reads position, title and snippet through
 * the ClusterItem methods, and getColor exposes the band colour for drawing.
 */
package com.renvofen.tiptok;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class TripMarkerItem implements ClusterItem {
    private LatLng mPosition;
    private String mTitle;
    private String mSnippet;
    private double mTips;
    private int mTrips;
    private String mColor;

    public TripMarkerItem(double lat, double lng) {
        mPosition = new LatLng(lat, lng);
    }

    public TripMarkerItem(double lat, double lng, String title, String snippet, Double tips, int trips) {
        mPosition = new LatLng(lat, lng);
        mSnippet = snippet;
        mTips = tips;
        mTrips = trips;
        // mTips and mTrips must be set before this call, because getAvgTip reads them; with zero
        // trips it yields 0.0, which lands in the red band.
        double avgtip = getAvgTip();
        mTitle = title + ", tips: $" + tips.toString() + "/" + String.valueOf(trips) + " = "  + String.format("$%.2f", avgtip);
        // Bands are half-open, with the lower bound included: $12.50 over 5 trips averages 2.5 and
        // gives "#FF66B2". Negative averages fall in the first band, and only NaN reaches the grey
        // fallback.
        if (avgtip < 1) {
            mColor = "#FF0000";
        } else if (avgtip < 2 && avgtip >= 1) {
            mColor = "#FF6666";
        } else if (avgtip < 3 && avgtip >= 2) {
            mColor = "#FF66B2";
        } else if (avgtip < 5 && avgtip >= 3) {
            mColor = "#66B2FF";
        } else if (avgtip < 7 && avgtip >= 5) {
            mColor = "#0080FF";
        } else if (avgtip < 9 && avgtip >= 7) {
            mColor = "#0066CC";
        } else if (avgtip < 11 && avgtip >= 9) {
            mColor = "#00CC66";
        } else if (avgtip < 15 && avgtip >= 11) {
            mColor ="#66CC00";
        } else if (avgtip < 20 && avgtip >= 15) {
            mColor ="#4C9900";
        } else if (avgtip >= 20) {
            mColor = "#009900";
        } else {
            mColor ="#CCCCCC";
        }
    }


    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }

    public Double getTips() {
        return mTips;
    }

    public Double getAvgTip() {
        if (mTrips > 0) { return mTips / mTrips; }else { return 0.0; }
    }

    public int getTrips() {
        return mTrips;
    }

    public String getColor() {
        return mColor;
    }
}
