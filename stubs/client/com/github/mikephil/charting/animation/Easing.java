/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): only what the charts
 * fragments call. A chart keeps what it is given and draws each entry as a plain shape.
 */
package com.github.mikephil.charting.animation;

/** The pace of an animation. */
public enum Easing {
    EaseInOutQuad
}
