/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): only what the charts
 * fragments call. A chart keeps what it is given and draws each entry as a plain shape.
 */
package com.github.mikephil.charting.formatter;

/** Turns a value (an entry's y, or an x on an axis) into its text. */
public abstract class ValueFormatter {
    public abstract String getFormattedValue(float value);
}
