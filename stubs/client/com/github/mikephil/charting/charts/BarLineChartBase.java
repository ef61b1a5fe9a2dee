/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): only what the charts
 * fragments call. A chart keeps what it is given and draws each entry as a plain shape.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

/**
 * A chart with an x axis and two y axes. It draws every entry in the whole x range (the axis limits
 * where set, else the data's plus half a unit on each side) against y from the left axis minimum (else
 * 0 or below) to the largest y. The view's x range, scrolling and zoom settings are only stored.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private float visibleXRangeMaximum;
    private float viewX;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
    }

    /** Scrolls so that the view starts at x. */
    public void moveViewToX(float x) {
        viewX = x;
        invalidate();
    }

    /** The largest x of the chart: the x axis maximum where set, else the data's. */
    public float getXChartMax() {
        if (!Float.isNaN(xAxis.getAxisMaximum())) {
            return xAxis.getAxisMaximum();
        }
        return data == null ? 0 : data.getXMax();
    }

    @Override
    protected void drawData(Canvas canvas) {
        float minX = Float.isNaN(xAxis.getAxisMinimum()) ? data.getXMin() - 0.5f : xAxis.getAxisMinimum();
        float maxX = Float.isNaN(xAxis.getAxisMaximum()) ? data.getXMax() + 0.5f : xAxis.getAxisMaximum();
        float minY = Float.isNaN(axisLeft.getAxisMinimum()) ? Math.min(0, data.getYMin()) : axisLeft.getAxisMinimum();
        float maxY = data.getYMax() > minY ? data.getYMax() : minY + 1;
        float scaleX = getWidth() / Math.max(maxX - minX, 1f);
        float scaleY = getHeight() / (maxY - minY);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            DataSet<?> set = data.getDataSetByIndex(i);
            for (int k = 0; k < set.getValues().size(); k++) {
                Entry e = set.getValues().get(k);
                paint.setColor(set.getColor(k));
                drawEntry(canvas, (e.getX() - minX) * scaleX, getHeight() - (e.getY() - minY) * scaleY,
                        getHeight() + minY * scaleY, scaleX);
            }
        }
    }

    /** Draws one entry at pixel (x, y); zeroY is the pixel row of y = 0, scaleX the pixels of one x unit. */
    protected abstract void drawEntry(Canvas canvas, float x, float y, float zeroY, float scaleX);
}
