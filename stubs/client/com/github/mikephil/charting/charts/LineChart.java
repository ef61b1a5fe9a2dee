/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): only what the charts
 * fragments call. A chart keeps what it is given and draws each entry as a plain shape.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

/** Draws each entry as a point (a small dot) at its x and y. */
public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawEntry(Canvas canvas, float x, float y, float zeroY, float scaleX) {
        canvas.drawCircle(x, y, 3 * getResources().getDisplayMetrics().density, paint);
    }
}
