package com.renvofen.tiptok;

/**
 * A pickup's pay, estimate, mileage and minutes as shown by the delivery app, all as strings.
 * DropoffInfo scales its own mileage and minutes by them.
 */
public class PickupInfo {
    private String thispay = "", estimate = "", mileage = "", minutes = "";

    public PickupInfo(String thispay, String estimate, String mileage, String minutes) {
        this.thispay = thispay;
        this.estimate = estimate;
        this.mileage = mileage;
        this.minutes = minutes;
    }

    public String getThispay() {
        return thispay;
    }

    public String getEstimate() {
        return estimate;
    }

    public String getMileage() {
        return mileage;
    }

    public String getMinutes() {
        return minutes;
    }

    @Override
    public String toString() {
        return "{" +
                "thispay: " + thispay +
                ", estimate: " + estimate +
                ", mileage: " + mileage +
                ", minutes: " + minutes +
                "}";
    }
}
