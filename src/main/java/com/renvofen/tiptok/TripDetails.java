/*
 * Carries one trip's details for display, mostly as strings: identifiers, pickup and dropoff names
 * and addresses, pay figures, distance and time, customer and address marks and ratings, and good
 * and bad rating totals. Both constructors first reset every field to an empty string or zero and
 * then copy their arguments in, so a field a constructor does not take keeps that default instead
 * of null. The shorter constructor leaves mileage_com, minute_com, earning_com, ordernumber,
 * customer_request_time and customer_payment empty, which makes getMileage and getMinute fall back
 * to the plain mileage and minute values. The longer one also reformats base pay to two decimals.
 * A few setters let callers overwrite tip, base pay, earning and order amount after construction.
 */
package com.renvofen.tiptok;

public class TripDetails {
    /**
     * Amounts, distances and times are kept as the strings passed in, except basepay in the longer
     * constructor; when the *_com values are set, the mileage and minute getters return them
     * instead of mileage and minute.
     */
    private String tid, dropoffname, dropoffaddress, pickup, pickupaddress, tip, tipExtra, basepay, estimate_all, estimate, earning, mileage, mileage_com, minute, minute_com, earning_com, customer_payment;
    /**
     * Boxed, so it holds null if a caller passes null; both constructors start it at 0.0 before
     * the argument overwrites it.
     */
    private Double order_amount;
    private String ordernumber, customer_request_time, driver_accept_time;
    private String marks;
    private short markscustomer, marksaddress, ratingcustomer, ratingaddress;
    private long ratingGoodTotalCutomer, ratingBadTotalCutomer, ratingGoodTotalAddress, ratingBadTotalAddress;

    private String totaltips, totaltrips, avgtips, cid, type, did, com, mileageTipTok, minuteTipTok;

    /**
     * Shorter form that takes the arguments in the order mileage, mileageTipTok, minute,
     * minuteTipTok and ends with com, estimate_all. The longer constructor instead ends with
     * minuteTipTok, mileageTipTok, estimate_all, and since all of these are strings, swapping them
     * compiles without error and mixes up the values. Base pay is stored exactly as given.
     */
    public TripDetails(String tid, String dropoffname, String dropoffaddress, String pickup, String pickupaddress,
                       String tip, String tipExtra, String basepay, String estimate, String earning,
                       String mileage, String mileageTipTok, String minute, String minuteTipTok,
                       Double order_amount, String driver_accept_time,
                       short markscustomer, short marksaddress, short ratingcustomer, short ratingaddress,
                       String totaltips, String totaltrips, String cid, String type, String did,
                       long ratingGoodTotalCutomer, long ratingBadTotalCutomer, long ratingGoodTotalAddress, long ratingBadTotalAddress, String com,
                       String estimate_all) {
        // Fields this constructor never receives (mileage_com, minute_com, earning_com,
        // ordernumber, customer_request_time, marks, avgtips) keep these empty strings rather than
        // null, which getMileage and getMinute rely on when they call equals and isEmpty.
        this.tid = "";
        this.dropoffname = "";
        this.dropoffaddress = "";
        this.pickup = "";
        this.pickupaddress = "";
        this.tip = "";
        this.tipExtra = "";
        this.basepay = "";
        this.estimate_all = "";
        this.estimate = "";
        this.earning = "";
        this.mileage = "";
        this.mileage_com = "";
        this.minute = "";
        this.minute_com = "";
        this.earning_com = "";
        this.customer_payment = "";
        this.order_amount = 0.0;
        this.ordernumber = "";
        this.customer_request_time = "";
        this.driver_accept_time = "";
        this.marks = "";
        this.markscustomer = 0;
        this.marksaddress = 0;
        this.ratingcustomer = 0;
        this.ratingaddress = 0;
        this.ratingGoodTotalCutomer = 0;
        this.ratingBadTotalCutomer = 0;
        this.ratingGoodTotalAddress = 0;
        this.ratingBadTotalAddress = 0;
        this.totaltips = "";
        this.totaltrips = "";
        this.avgtips = "";
        this.cid = "";
        this.type = "";
        this.did = "";
        this.com = "";
        this.mileageTipTok = "";
        this.minuteTipTok = "";

        // Arguments are copied as given, so a null argument replaces the default and stays null.
        this.tid = tid;
        this.dropoffname = dropoffname;
        this.dropoffaddress = dropoffaddress;
        this.pickup = pickup;
        this.pickupaddress = pickupaddress;
        this.tip = tip;
        this.tipExtra = tipExtra;
        this.estimate_all = estimate_all;
        this.basepay = basepay;
        this.estimate = estimate;
        this.earning = earning;
        this.mileage = mileage;
        this.minute = minute;
        this.mileageTipTok = mileageTipTok;
        this.minuteTipTok = minuteTipTok;

        this.order_amount = order_amount;
        this.customer_payment = "";
        this.driver_accept_time = driver_accept_time;
        this.markscustomer = markscustomer;
        this.marksaddress = marksaddress;
        this.ratingcustomer = ratingcustomer;
        this.ratingaddress = ratingaddress;
        this.totaltips = totaltips;
        this.totaltrips = totaltrips;
        this.cid = cid;
        this.type = type;
        this.did = did;
        this.ratingGoodTotalCutomer = ratingGoodTotalCutomer;
        this.ratingBadTotalCutomer = ratingBadTotalCutomer;
        this.ratingGoodTotalAddress = ratingGoodTotalAddress;
        this.ratingBadTotalAddress = ratingBadTotalAddress;
        this.com = com;
    }

    /**
     * Full form, used when the company-side mileage, minutes and earning, the customer payment,
     * the request time and the order number are known; only basepay is transformed, the rest is
     * stored as given.
     */
    public TripDetails(String tid, String dropoffname, String dropoffaddress, String pickup, String pickupaddress,
                       String tip, String tipExtra, String basepay, String estimate, String earning,
                       String mileage, String mileage_com, String minute, String minute_com, String earning_com,
                       String customer_payment, Double order_amount, String customer_request_time, String driver_accept_time,
                       short markscustomer, short marksaddress, short ratingcustomer, short ratingaddress,
                       String totaltips, String totaltrips, String cid, String type, String ordernumber, String did,
                       long ratingGoodTotalCutomer, long ratingBadTotalCutomer, long ratingGoodTotalAddress, long ratingBadTotalAddress, String com,
                       String minuteTipTok, String mileageTipTok, String estimate_all) {
        this.tid = "";
        this.dropoffname = "";
        this.dropoffaddress = "";
        this.pickup = "";
        this.pickupaddress = "";
        this.tip = "";
        this.tipExtra = "";
        this.basepay = "";
        this.estimate_all = "";
        this.estimate = "";
        this.earning = "";
        this.mileage = "";
        this.mileage_com = "";
        this.minute = "";
        this.minute_com = "";
        this.earning_com = "";
        this.customer_payment = "";
        this.order_amount = 0.0;
        this.ordernumber = "";
        this.customer_request_time = "";
        this.driver_accept_time = "";
        this.marks = "";
        this.markscustomer = 0;
        this.marksaddress = 0;
        this.ratingcustomer = 0;
        this.ratingaddress = 0;
        this.ratingGoodTotalCutomer = 0;
        this.ratingBadTotalCutomer = 0;
        this.ratingGoodTotalAddress = 0;
        this.ratingBadTotalAddress = 0;
        this.totaltips = "";
        this.totaltrips = "";
        this.avgtips = "";
        this.cid = "";
        this.type = "";
        this.did = "";
        this.com = "";
        this.mileageTipTok = "";
        this.minuteTipTok = "";

        this.tid = tid;
        this.dropoffname = dropoffname;
        this.dropoffaddress = dropoffaddress;
        this.pickup = pickup;
        this.pickupaddress = pickupaddress;
        this.tip = tip;
        this.tipExtra = tipExtra;
        // Example: "7" becomes "7.00" and "6.499" becomes "6.50". A null or non-numeric value
        // throws inside parseDouble, is caught and leaves 0.0, giving "0.00". String.format
        // without a Locale uses the default locale, so the decimal separator can be a comma.
        double basepayValue = 0.0;
        try {
            basepayValue = Double.parseDouble(basepay);
        } catch (Exception e) {
            // unparsable base pay is shown as 0.00
        }
        this.basepay = String.format("%.2f", basepayValue);
        this.estimate_all = estimate_all;
        this.estimate = estimate;
        this.earning = earning;
        this.mileage = mileage;
        this.mileage_com = mileage_com;
        this.minute = minute;
        this.minute_com = minute_com;
        this.earning_com = earning_com;
        this.customer_payment = customer_payment;
        this.order_amount = order_amount;
        this.customer_request_time = customer_request_time;
        this.driver_accept_time = driver_accept_time;
        this.markscustomer = markscustomer;
        this.marksaddress = marksaddress;
        this.ratingcustomer = ratingcustomer;
        this.ratingaddress = ratingaddress;
        this.totaltips = totaltips;
        this.totaltrips = totaltrips;
        this.cid = cid;
        this.type = type;
        this.ordernumber = ordernumber;
        this.did = did;
        this.minuteTipTok = minuteTipTok;
        this.mileageTipTok = mileageTipTok;
        this.ratingGoodTotalCutomer = ratingGoodTotalCutomer;
        this.ratingBadTotalCutomer = ratingBadTotalCutomer;
        this.ratingGoodTotalAddress = ratingGoodTotalAddress;
        this.ratingBadTotalAddress = ratingBadTotalAddress;
        this.com = com;
    }

    public String getTid() {
        return tid;
    }

    public String getDropoffname() {
        return dropoffname;
    }

    public String getDropoffaddress() {
        return dropoffaddress;
    }

    public String getPickup() {
        return pickup;
    }

    public String getPickupaddress() {
        return pickupaddress;
    }

    public String getTip() {
        return tip;
    }

    public String getBasepay() {
        return basepay;
    }

    public String getEstimateAll() {
        return estimate_all;
    }

    public String getEstimate() {
        return estimate;
    }

    public String getEarning() {
        return earning;
    }

    /**
     * Prefers the company mileage unless it is empty, "0" or "0.0". With mileage_com "3.2" and
     * mileage "2.9" this returns "3.2", while mileage_com "0.0" returns "2.9". A value such as
     * "0.00" does not count as zero, and a null mileage_com throws NullPointerException here.
     */
    public String getMileage() { return (!mileage_com.equals("0.0") && !mileage_com.equals("0") && !mileage_com.isEmpty())? mileage_com : mileage; }

    /**
     * Raw company value with no fallback, unlike getMileage.
     */
    public String getMileageCom() { return mileage_com; }

    /**
     * Same preference for minutes, but only "0" and the empty string count as unset, so minute_com
     * "0.0" is returned as is.
     */
    public String getMinute() { return (!minute_com.equals("0") && !minute_com.isEmpty())? minute_com : minute; }

    public String getMinuteCom() { return minute_com; }

    public String getEarningCom() { return earning_com; }

    public String getCustomerPayment() { return customer_payment; }

    public String getCustomer_request_time() {
        return customer_request_time;
    }

    public String getDriver_accept_time() {
        return driver_accept_time;
    }

    public String getMarks() {
        return marks;
    }

    public String getTotaltips() {
        return totaltips;
    }

    public String getTotaltrips() {
        return totaltrips;
    }

    public String getAvgtips() {
        return avgtips;
    }

    public String getCid() {
        return cid;
    }

    public String getType() {
        return type;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public String getDid() {
        return did;
    }

    public short getMarksCustomer() {
        return markscustomer;
    }

    public short getMarksAddress() {
        return marksaddress;
    }

    public short getRatingCustomer() {
        return ratingcustomer;
    }

    public short getRatingAddress() {
        return ratingaddress;
    }


    public long getRatingGoodTotalCutomer() { return ratingGoodTotalCutomer; }

    public long getRatingBadTotalCutomer() { return ratingBadTotalCutomer; }

    public long getRatingGoodTotalAddress() { return ratingGoodTotalAddress; }

    public long getRatingBadTotalAddress() { return ratingBadTotalAddress; }

    public String getCom() {
        return com;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
    /**
     * Stores the string as given; unlike the longer constructor, it does not reformat to two
     * decimals.
     */
    public void setBasepay(String basepay) {
        this.basepay = basepay;
    }
    public void setEarning(String earning){
        this.earning = earning;
    }
    /**
     * Returns null if null was passed to a constructor or to setOrderAmount.
     */
    public Double getOrderAmount() { return order_amount; }
    public void setOrderAmount(Double orderAmount) {
        this.order_amount = orderAmount;
    }

    public String getMileageTipTok() {
        return mileageTipTok;
    }

    public String getMinuteTipTok() {
        return minuteTipTok;
    }

    public String getTipExtra() {
        return tipExtra;
    }

}
