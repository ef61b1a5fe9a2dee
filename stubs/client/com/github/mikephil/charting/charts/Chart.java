/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): only what the charts
 * fragments call. A chart keeps what it is given and draws each entry as a plain shape.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain view that keeps its data, legend and description and draws each entry as a plain shape,
 * or its no-data text while it has no data. Touch and animation setters only store their value.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T data;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private Description description = new Description();
    private String noDataText = "";
    private final float[] extraOffsets = new float[4];
    private boolean touchEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private float dragDecelerationFrictionCoef;
    private float maxHighlightDistance;
    private Entry[] highlighted;
    private int animationMillisX;
    private int animationMillisY;
    private Easing easing;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return data;
    }

    /** Takes in changed data: the legend gets one entry per label of legendLabels(). */
    public void notifyDataSetChanged() {
        List<String> labels = legendLabels();
        LegendEntry[] entries = new LegendEntry[labels.size()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new LegendEntry(labels.get(i));
        }
        legend.setEntries(entries);
    }

    /** The labels of the data sets. */
    protected List<String> legendLabels() {
        List<String> labels = new ArrayList<>();
        for (int i = 0; data != null && i < data.getDataSetCount(); i++) {
            labels.add(data.getDataSetByIndex(i).getLabel());
        }
        return labels;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setMaxHighlightDistance(float distance) {
        maxHighlightDistance = distance;
    }

    /** The entries shown highlighted; null for none. */
    public void highlightValues(Entry[] entries) {
        highlighted = entries;
    }

    public void animateXY(int millisX, int millisY) {
        animationMillisX = millisX;
        animationMillisY = millisY;
        invalidate();
    }

    public void animateY(int millis, Easing easing) {
        animationMillisY = millis;
        this.easing = easing;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data != null) {
            drawData(canvas);
        } else {
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(14 * getResources().getDisplayMetrics().density);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
        }
    }

    /** Draws each entry of the data as a shape. */
    protected abstract void drawData(Canvas canvas);
}
