/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): only what the charts
 * fragments call. A chart keeps what it is given and draws each entry as a plain shape.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/** Draws each entry as a bar from 0 to its y, one bar width wide, centred on its x. */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean fitBars;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    public BarData getBarData() {
        return data;
    }

    /**
     * Puts the bars of the sets side by side: the k-th entries of all sets form group k, which starts at
     * fromX + k * group width (group space / 2 before the first bar and after the last, bar space / 2
     * on each side of a bar).
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float barWidth = data.getBarWidth();
        float groupWidth = data.getGroupWidth(groupSpace, barSpace);
        for (int j = 0; j < data.getDataSetCount(); j++) {
            List<BarEntry> values = data.getDataSetByIndex(j).getValues();
            for (int k = 0; k < values.size(); k++) {
                values.get(k).setX(fromX + k * groupWidth + groupSpace / 2 + j * (barWidth + barSpace)
                        + (barWidth + barSpace) / 2);
            }
        }
        data.notifyDataChanged();
        invalidate();
    }

    @Override
    protected void drawEntry(Canvas canvas, float x, float y, float zeroY, float scaleX) {
        float half = data.getBarWidth() * scaleX / 2;
        canvas.drawRect(x - half, Math.min(y, zeroY), x + half, Math.max(y, zeroY), paint);
    }
}
