/*
 * Holds an hour value with its tip and earnings amounts, all set once in the constructor and read
 * through getters.
 */
package com.renvofen.tiptok;

public class TipByClock {
    int hour = 0;
    double tips = 0;
    double earnings = 0;

    public TipByClock(int hour, double tips, double earnings) {
        this.hour = hour;
        this.tips = tips;
        this.earnings = earnings;
    }

    public int getHour() {
        return hour;
    }
    public double getTips() {
        return tips;
    }
    public double getEarnings() {
        return earnings;
    }
}
