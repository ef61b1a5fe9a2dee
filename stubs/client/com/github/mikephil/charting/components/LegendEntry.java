/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): only what the charts
 * fragments call. A chart keeps what it is given and draws each entry as a plain shape.
 */
package com.github.mikephil.charting.components;

/** One line of a legend. */
public class LegendEntry {
    public String label;

    public LegendEntry(String label) {
        this.label = label;
    }
}
