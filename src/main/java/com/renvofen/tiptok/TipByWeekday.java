/*
 * Holds a weekday string with its tip and earnings amounts and a separate int order, all set in
 * the constructor and read through getters.
 */
package com.renvofen.tiptok;

public class TipByWeekday {
    int order = 0;
    String weekday = "";
    double tips = 0;
    double earnings = 0;

    public TipByWeekday(int order, String weekday, double tips, double earnings) {
        this.order = order;
        this.weekday = weekday;
        this.tips = tips;
        this.earnings = earnings;
    }

    public int getOrder() {
        return order;
    }
    public String getWeekday() {
        return weekday;
    }
    public double getTips() {
        return tips;
    }
    public double getEarnings() {
        return earnings;
    }
}
