/*
 * Represents one trip row with pay figures, timing and mileage, and can pass between components as
 * a Parcelable. Three constructors take different sets of inputs and each derives kpi, generosity,
 * earning_com_percentage and extra_tip in its own way, so the same getter can mean a different
 * quantity depending on how the object was built. Fields a constructor does not set keep their
 * zero or empty defaults.
 */
package com.renvofen.tiptok;

import android.os.Parcel;
import android.os.Parcelable;

public class TripsByAddress implements Parcelable  {
    private  String name = "";
    private  String date = "";
    private  String pickup = "";
    private double earning = 0.0;
    private double basepay = 0.0;
    private double tip = 0.0;

    private double orderamount = 0;
    private double kpi = 0;
    private double generosity = 0;
    private double earning_estimate = 0;
    private double customerpay = 0;
    private double earning_com = 0;
    private double earning_com_percentage = 0;
    private double extra_tip = 0;
    private long minute = 0;
    private double mileage = 0;

    private String com = "";

    /**
     * Full form: extra_tip is taken as given, kpi is tip over earning and generosity is tip over
     * order amount. A $3 tip on a $30 order with $12 earning gives 0.1 and 0.25.
     */
    public TripsByAddress(String name, String date,String pickup, double earning, double basepay, double tip, double customerpay, double earning_com, double orderamount, double earning_estimate, double extra_tip, long minute, double mileage, String com) {
        this.name = name;
        this.date = date;
        this.pickup = pickup;
        this.earning = earning;
        this.basepay = basepay;
        this.tip = tip;
        this.extra_tip = extra_tip;
        this.customerpay = customerpay;
        this.earning_com = earning_com;

        this.orderamount = orderamount;

        this.minute = minute;
        this.mileage = mileage;
        this.earning_estimate = earning_estimate;

        // Ratio of earning_com to customer pay: $4.50 of $15 gives 0.3; zero pay yields 0.
        if ( customerpay != 0.0 ) {
            this.earning_com_percentage = earning_com/customerpay;
        } else {
            this.earning_com_percentage = 0.0;
        }

        if ( orderamount != 0.0 ) {  generosity = tip/orderamount; } else { generosity = 0.0; }
        if ( earning != 0.0 ) {  kpi = tip/earning; } else { kpi = 0.0; }

        this.com = com;
    }

    /**
     * This form takes no order amount, so generosity and kpi stay 0.
     */
    public TripsByAddress(String name, String date,String pickup, double earning, double basepay, double tip, double customerpay, double earning_com, double earning_estimate, long minute, double mileage, String com) {
        this.name = name;
        this.date = date;
        this.pickup = pickup;
        this.earning = earning;
        this.basepay = basepay;
        this.tip = tip;

        this.customerpay = customerpay;
        this.earning_com = earning_com;

        if ( customerpay != 0.0 ) {
            this.earning_com_percentage = earning_com/customerpay;
        } else {
            this.earning_com_percentage = 0.0;
        }

        this.minute = minute;
        this.mileage = mileage;
        this.earning_estimate = earning_estimate;

        this.extra_tip = 0.0;
        // extra_tip is earning above the estimate, counted only when estimate, tip and customer
        // pay are all positive: $10 earned against $8 estimated gives 2.
        if ( earning_estimate > 0.0 && tip > 0.0 && customerpay > 0) {
            this.extra_tip = earning - earning_estimate;
        }

        this.com = com;
    }

    /**
     * Order-based form without customer pay or earning_com, so earning_com_percentage stays 0.
     */
    public TripsByAddress(String name, String date,String pickup, double earning, double basepay, double tip, double orderamount, double earning_estimate, long minute, double mileage, String com) {
        this.name = name;
        this.date = date;
        this.pickup = pickup;
        this.earning = earning;
        this.basepay = basepay;
        this.tip = tip;

        this.orderamount = orderamount;
        if ( orderamount != 0.0 ) {  generosity = tip/orderamount; } else { generosity = 0.0; }

        this.minute = minute;
        this.mileage = mileage;
        this.earning_estimate = earning_estimate;

        // Set without any condition here, so it can be negative, and with no estimate it equals
        // the whole earning.
        this.extra_tip = earning - earning_estimate;
        // kpi is earning divided by miles per minute: $10 over 5 miles in 20 minutes gives 10 /
        // 0.25 = 40. A zero mileage or minute count falls back to 0.
        if ( mileage * minute != 0 ) {
            kpi = earning/(mileage/minute);
        } else {
            kpi = 0.0;
        }

        this.com = com;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field means changing both methods together, or values shift into the wrong fields.
     */
    protected TripsByAddress(Parcel in) {
        this.name = in.readString();
        this.date = in.readString();
        this.pickup = in.readString();
        this.earning = in.readDouble();
        this.basepay = in.readDouble();
        this.tip = in.readDouble();

        this.orderamount = in.readDouble();
        this.kpi = in.readDouble();
        this.generosity = in.readDouble();
        this.earning_estimate = in.readDouble();
        this.customerpay = in.readDouble();
        this.earning_com = in.readDouble();
        this.earning_com_percentage = in.readDouble();
        this.extra_tip = in.readDouble();
        this.minute = in.readLong();
        this.mileage = in.readDouble();
        this.com = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(date);
        dest.writeString(pickup);
        dest.writeDouble(earning);
        dest.writeDouble(basepay);
        dest.writeDouble(tip);

        dest.writeDouble(orderamount);
        dest.writeDouble(kpi);
        dest.writeDouble(generosity);
        dest.writeDouble(earning_estimate);
        dest.writeDouble(customerpay);
        dest.writeDouble(earning_com);
        dest.writeDouble(earning_com_percentage);
        dest.writeDouble(extra_tip);
        dest.writeLong(minute);
        dest.writeDouble(mileage);
        dest.writeString(com);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel and to allocate arrays
     * of them.
     */
    public static final Creator<TripsByAddress> CREATOR = new Creator<TripsByAddress>() {
        @Override
        public TripsByAddress createFromParcel(Parcel in) {
            return new TripsByAddress(in);
        }

        @Override
        public TripsByAddress[] newArray(int size) {
            return new TripsByAddress[size];
        }
    };

    public String getName() { return name; }
    public String getDate() { return date; }
    public String getPickup() { return pickup; }
    public double getEarning() { return earning; }
    public double getBasepay() { return basepay; }
    public double getTip() { return tip; }
    public double getOrderamount() { return orderamount; }

    /**
     * Returned boxed as Double, unlike the other numeric getters.
     */
    public Double getGenerosity() {
        return generosity;
    }
    public double getEarning_estimate() {
        return earning_estimate;
    }
    public double getCustomerpay() {
        return customerpay;
    }
    public double getEarning_com() {
        return earning_com;
    }

    /**
     * Returns earning_com_percentage, the earning_com to customer-pay ratio set by the
     * constructor.
     */
    public double getGDP() {
        return earning_com_percentage;
    }
    public double getExtra_tip() { return extra_tip; }
    public long getMinute() {
        return minute;
    }
    public double getMileage() {
        return mileage;
    }

    public double getKpi() {
        return kpi;
    }

    public String getCom() {
        return com;
    }

}
