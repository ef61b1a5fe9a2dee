/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): only what the charts
 * fragments call. A chart keeps what it is given and draws each entry as a plain shape.
 */
package com.github.mikephil.charting.utils;

import java.util.ArrayList;
import java.util.List;

/** A few ready palettes (ARGB colours of the stand-in's own choosing). */
public final class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {0xFFB3E5A1, 0xFFF7E98E, 0xFFF5C28B, 0xFF9ED8F0, 0xFFF2A0AC};
    public static final int[] JOYFUL_COLORS = {0xFFE5533D, 0xFFF2A93B, 0xFFF7DC4A, 0xFF6CC070, 0xFF3E8ED0};
    public static final int[] COLORFUL_COLORS = {0xFFC62828, 0xFFEF6C00, 0xFF2E7D32, 0xFF1565C0, 0xFF6A1B9A};
    public static final int[] LIBERTY_COLORS = {0xFFCFE8E4, 0xFF9CCFC8, 0xFF6BB3AA, 0xFF3F8F86, 0xFF1F5F58};
    public static final int[] PASTEL_COLORS = {0xFFD8C3E8, 0xFFC3D8E8, 0xFFC3E8D0, 0xFFE8E3C3, 0xFFE8C9C3};

    private ColorTemplate() {
    }

    public static List<Integer> createColors(int[] colors) {
        List<Integer> list = new ArrayList<>();
        for (int c : colors) {
            list.add(c);
        }
        return list;
    }

    public static int getHoloBlue() {
        return 0xFF33B5E5;
    }
}
