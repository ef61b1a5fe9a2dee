/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): only what the charts
 * fragments call. A chart keeps what it is given and draws each entry as a plain shape.
 */
package com.github.mikephil.charting.interfaces.datasets;

/** A data set drawn as a line (LineDataSet). */
public interface ILineDataSet {
}
