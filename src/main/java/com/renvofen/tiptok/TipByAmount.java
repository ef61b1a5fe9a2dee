package com.renvofen.tiptok;

/** class TipByAmount
 *  Tip count and percentage for one tip amount range.
 */

public class TipByAmount {
    int order = 0;
    String label = "";          // Label of the amount range
    int count = 0;              // Number of tips in the range
    double percentage = 0;      // Percentage

    public TipByAmount(int order, String label, int count) {
        this.order = order;
        this.label = label;
        this.count = count;
    }

    public int getOrder() {
        return order;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public double getPercentage() {
        return percentage;
    }

    /**
     * Takes a ratio and stores it as a percentage, so 0.25 becomes 25.0. The value stays 0 until
     * this is called.
     */
    public void setPercentage(double ratio) {
        percentage = ratio * 100;
    }
}
