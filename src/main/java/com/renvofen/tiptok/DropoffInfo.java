/*
 * Holds one delivery drop-off as strings: address parts, pay figures, time and distance figures,
 * timestamps, coordinates, an attached PickupInfo and a list of orders. The constructor used sets
 * the com field, and com switches behaviour. The ten-argument constructor marks a record "ue", the
 * eleven-argument one (which also takes earning) marks it "dd", and the no-argument constructor
 * leaves it empty. Attaching a PickupInfo scales that pickup's mileage and minutes to this
 * drop-off's share of the pay, and getTip fills in a missing tip from the other pay fields, so the
 * pay fields should be set before either is used. reset and the no-argument constructor put every
 * field into the same blank state.
 */
package com.renvofen.tiptok;

import java.util.ArrayList;

public class DropoffInfo {
    /**
     * Builds a "ue" record with ordertype "1". Fields not passed in, such as earning, ordernumber,
     * tip and the estimates, stay null rather than "0", so toString prints them as "null" until
     * they are set.
     */
    public DropoffInfo(String name, String address, String street, String apt, String city, String state, String zipCode, String country, String pickup, String timestamp) {
        this.name = name;
        this.address = address;
        this.street = street;
        this.apt = apt;
        this.city = city;
        this.state = state;
        this.zipcode = zipCode;
        this.country = country;
        this.pickup = pickup;
        this.timestamp = timestamp;
        // Both constructors start the completion time equal to the given timestamp;
        // setTimestampComplete is the only way to move it apart.
        this.timestamp_complete = this.timestamp;
        this.com = "ue";
        this.ordertype = "1";
    }

    /**
     * Builds a "dd" record that carries its own earning. ordertype, basepay, peakpay, tip and
     * earning_actual stay null here; getTip treats the null tip as unset and, while earning_actual
     * is still null, its parse fails and the tip becomes "0".
     */
    public DropoffInfo(String name, String address, String street, String apt, String city, String state, String zipCode, String country, String pickup, String earning, String timestamp) {
        this.name = name;
        this.address = address;
        this.street = street;
        this.apt = apt;
        this.city = city;
        this.state = state;
        this.zipcode = zipCode;
        this.country = country;
        this.pickup = pickup;
        this.earning = earning;
        this.timestamp = timestamp;
        this.timestamp_complete = this.timestamp;
        this.com = "dd";
    }

    /**
     * Returns the object to the same blank state as the no-argument constructor: text fields
     * become "", numeric text fields "0", pickupInfo null and com "". The orders list is cleared
     * in place, so any caller holding that list sees it emptied.
     */
    public void reset() {
        this.name = "";
        this.ordernumber = "";
        this.orders.clear();
        this.ordertype = "1";
        this.address = "";
        this.building = "";
        this.street = "";
        this.apt = "";
        this.city = "";
        this.state = "";
        this.zipcode = "";
        this.country = "";
        this.pickup = "";
        this.estimate = "0";
        this.mileage = "0";
        this.minutes = "0";
        this.basepay = "0";
        this.peakpay = "0";
        this.tip = "0";
        this.runningtotal = "0";
        this.earning_actual = "0";
        this.minute_actual = "0";
        this.earning = "0";
        this.minute_estimate = "0";
        this.mileage_estimate = "0";
        this.minute_tiptok = "0";
        this.mileage_tiptok = "0";
        this.pickupInfo = null;
        this.timestamp = "";
        this.timestamp_complete = "";
        this.timestamp_accept = "";
        this.com = "";
        this.lng = "";
        this.lat = "";
        this.latPickup = "";
        this.lngPickup = "";
        this.latStart = "";
        this.lngStart = "";
        this.premileage = "0";
        this.preminute = "0";
        this.deliverytype = "";
    }

    /**
     * The "ue" form shows the order number and the estimated minutes and mileage; every other com
     * value, including the empty one of a blank record, gets the pay breakdown. It reads the tip
     * field directly, not through getTip, so a tip not yet derived prints as stored.
     */
    @Override
    public String toString(){
        String pickString = "";
        if (this.pickupInfo != null)
            pickString = this.pickupInfo.toString();
        if (this.com.equals("ue"))
            return "{" +
                    "name: " + name + ", address: " + address +", street: " + street + ", city: " + city + ", state: " + state + ", zipcode: " + zipcode +", pickup: " + pickup +
                    ", ordernumber: " + this.ordernumber +
                    ", earning: " + earning +
                    ", minutes: " + this.minute_estimate +
                    ", mileage: " + this.mileage_estimate +
                    ", timestamp: " + this.timestamp +
                    ", pickupInfo: " + pickString +
                    "}";
        else
            return "{" +
                    "name: " + name + ", address: " + address +", street: " + street + ", city: " + city + ", state: " + state + ", zipcode: " + zipcode +", pickup: " + pickup +
                    ", earning: " + earning +
                    ", earning_actual: " + earning_actual +
                    ", basepay: " + basepay +
                    ", peakpay: " + peakpay +
                    ", tip: " + tip +
                    ", timestamp: " + this.timestamp +
                    ", pickupInfo: " + pickString +
                    "}";
    }

    public void setApt(String apt) {
        this.apt = apt;
    }

    public void setEarning(String earning) {
        this.earning = earning;
    }

    public void setBasepay(String basepay) {
        this.basepay = basepay;
    }

    public void setPeakpay(String peakpay) {
        this.peakpay = peakpay;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getRunningtotal() {
        return this.runningtotal;
    }

    public void setRunningtotal(String runningtotal) {
        this.runningtotal = runningtotal;
    }

    /**
     * Stores the pickup before the early returns, so getPickupInfo returns it even when the
     * estimates are skipped. For any com other than "ue" and a non-null pickup, it derives this
     * drop-off's mileage and minutes by scaling the pickup's by totalpay / mealpay.
     */
    public void setPickupInfo(PickupInfo pickupInfo) {
        this.pickupInfo = pickupInfo;
        double mealpay = 0, totalpay = 0, mileage = 0;
        int minutes = 0;

        if (this.com.equals("ue"))
            return;
        if (pickupInfo == null)
            return;
        // An earning of "0.00" does not take this fallback; it parses to 0 below and so ends in
        // the default branch.
        if (this.getEarning().equals("0") || this.getEarning().trim().isEmpty()) {
            // no earning of our own, fall back to the pickup's 'thispay'
            try {
                totalpay = Double.parseDouble(pickupInfo.getThispay());
            } catch(Exception ex) {
            }
        } else {
            try {
                totalpay = Double.parseDouble(this.getEarning().trim());
            } catch(Exception ex){
            }
        }
        // Each parse stands alone: a value that fails stays 0 while the others still count.
        // minutes uses parseInt, so a decimal such as "20.5" fails and gives 0 minutes while the
        // mileage is still scaled.
        try {
            mealpay = Double.parseDouble(pickupInfo.getEstimate());
        } catch(Exception ex) {
        }
        try {
            mileage = Double.parseDouble(pickupInfo.getMileage());
        } catch(Exception ex) {
        }
        try {
            minutes = Integer.parseInt(pickupInfo.getMinutes());
        } catch(Exception ex) {
        }
        // Example: earning "12", pickup estimate "8", mileage "4" and minutes "20" give a ratio of
        // 1.5, so mileage_estimate "6.0" and both minute fields "30". The int cast truncates, so
        // 15 minutes at that ratio give 22, not 22.5.
        if (mealpay > 0 && totalpay > 0) {
            this.setMileageEstimate(String.format("%.1f", mileage * (totalpay / mealpay)));
            this.setMinuteActual(String.format("%d", (int)(totalpay / mealpay * minutes)));
            this.setMinuteEstimate(String.format("%d", (int)(totalpay / mealpay * minutes)));
        } else {
            // Reached when either pay is zero, negative or failed to parse; the pickup's own
            // mileage and minutes are then ignored in favour of the Constants defaults.
            this.setMileageEstimate(String.format("%.1f", Constants.DEFAULT_MILEAGE_IF_EXCEPTION));
            this.setMinuteActual(String.format("%d", Constants.DEFAULT_MINUTES_IF_EXCEPTION));
            this.setMinuteEstimate(String.format("%d", Constants.DEFAULT_MINUTES_IF_EXCEPTION));
        }
    }

    public String getEstimate() {
        return this.estimate;
    }

    public void setEstimate(String estimate) {
        this.estimate = estimate;
    }

    public String getMileage() {
        return this.mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getMinutes() {
        return this.minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public String getStreet() {
        return this.street;
    }

    public String getCity() {
        return this.city;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }


    /* GETTERS AND SETTERS */

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPickup(String pickup) {
        this.pickup = pickup;
    }

    public void setEarningActual(String earning_actual) {
        this.earning_actual = earning_actual;
    }

    public void setMinuteActual(String minute_actual) {
        this.minute_actual = minute_actual;
    }

    public void setMileageEstimate(String mileage_estimate) {
        this.mileage_estimate = mileage_estimate;
    }

    public String getMinuteEstimate() {
        return this.minute_estimate;
    }

    public void setMinuteEstimate(String minute_estimate) {
        this.minute_estimate = minute_estimate;
    }

    public String getEarningActual() {
        return this.earning_actual;
    }

    public String getMinuteActual() {
        return this.minute_actual;
    }

    public String getMileageEstimate() {
        return this.mileage_estimate;
    }


    public String getAcceptTimestamp() {
        return this.timestamp_accept;
    }

    public void setAcceptTimestamp(String timestamp_accept) {
        this.timestamp_accept = timestamp_accept;
    }

    public String getName() {
        return this.name;
    }

    public String getAddress() {
        return this.address;
    }

    public String getApt() {
        return this.apt;
    }

    public String getState() {
        return this.state;
    }

    public String getZipcode() {
        return this.zipcode;
    }

    public String getCountry() {
        return this.country;
    }

    public String getPickup() {
        return this.pickup;
    }

    public String getEarning() {
        return this.earning;
    }

    public String getBasepay() {
        return this.basepay;
    }

    public String getPeakpay() {
        return this.peakpay;
    }

    /**
     * For "dd" records an unset tip (null, "", "0" or "0.00") is derived as earning_actual minus basepay
     * plus peakpay, and written back into the tip field.
     */
    public String getTip() {
        // Only "dd" records derive a tip; others return the field as stored. A derived "0" still
        // counts as unset, so each call recomputes until the pay fields give a positive
        // difference. For example, earning_actual "10", basepay "3" and peakpay "1" store "6.00".
        // Because this getter writes the field, a tip set to "0" through setTip is replaced on the
        // next read.
        if (this.com.equals("dd") && (this.tip == null || this.tip.isEmpty() || this.tip.equals("0") || this.tip.equals("0.00"))) {
            //tip is not calculated yet
            try {
                double tip = Double.parseDouble(this.earning_actual) - (Double.parseDouble(this.basepay) + Double.parseDouble(this.peakpay));
                // A zero or negative difference is stored as "0", never as a negative tip.
                if(tip > 0) {
                    this.tip = String.format("%.2f", tip);
                } else {
                    this.tip = "0";
                }
            } catch(Exception ex) {
                // Any parse failure, including a null pay field, also stores "0".
                this.tip = "0";
            }
        }
        return this.tip;
    }

    public PickupInfo getPickupInfo() {
        return this.pickupInfo;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getBuilding() {
        return this.building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getOrdernumber() {
        return this.ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public String getCom() {
        return this.com;
    }

    public void setCom(String com) {
        this.com = com;
    }

    public String getOrdertype() {
        return this.ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getTimestampComplete() {
        return this.timestamp_complete;
    }

    public void setTimestampComplete(String timestamp_complete) {
        this.timestamp_complete = timestamp_complete;
    }

    public String getLat() {
        return this.lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return this.lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLatStart() {
        return this.latStart;
    }

    public void setLatStart(String latStart) {
        this.latStart = latStart;
    }

    public String getLngStart() {
        return this.lngStart;
    }

    public void setLngStart(String lngStart) {
        this.lngStart = lngStart;
    }

    public String getPremileage() {
        return this.premileage;
    }

    public void setPremileage(String premileage) {
        this.premileage = premileage;
    }

    public String getPreminute() {
        return this.preminute;
    }

    public void setPreminute(String preminute) {
        this.preminute = preminute;
    }

    public String getDeliverytype() {
        return this.deliverytype;
    }

    public void setDeliverytype(String deliverytype) {
        this.deliverytype = deliverytype;
    }

    public String getMinute_tiptok() {
        return this.minute_tiptok;
    }

    public void setMinute_tiptok(String minute_tiptok) {
        this.minute_tiptok = minute_tiptok;
    }

    public String getMileage_tiptok() {
        return this.mileage_tiptok;
    }

    public void setMileage_tiptok(String mileage_tiptok) {
        this.mileage_tiptok = mileage_tiptok;
    }

    public String getLatPickup() {
        return this.latPickup;
    }

    public void setLatPickup(String latPickup) {
        this.latPickup = latPickup;
    }

    public String getLngPickup() {
        return this.lngPickup;
    }

    public void setLngPickup(String lngPickup) {
        this.lngPickup = lngPickup;
    }


    private String ordernumber;
    /**
     * Public and mutable: callers change the list directly, and reset and the no-argument
     * constructor clear it but never replace it.
     */
    public ArrayList<Order> orders = new ArrayList<Order>();

    private String ordertype;
    private String name;
    private String address;
    private String building;
    private String street;
    private String apt;
    private String city;
    private String state;
    private String zipcode;
    private String country;
    private String pickup;
    private String earning;
    private String estimate;

    private String mileage;
    private String minutes;
    private String latStart;
    private String lngStart;

    private String earning_actual;
    private String minute_actual;
    private String minute_estimate;
    private String mileage_estimate;
    private String minute_tiptok;
    private String mileage_tiptok;

    private String runningtotal;
    private String premileage, preminute, deliverytype;

    private String basepay;
    private String peakpay;
    private String tip;
    private String timestamp;
    private String timestamp_accept;
    private String timestamp_complete;
    /**
     * Read with equals in toString, setPickupInfo and getTip, so it must not be null; the values
     * this class assigns are "ue", "dd" and "".
     */
    private String com;


    /**
     * Null until setPickupInfo is given one; reset drops it.
     */
    private PickupInfo pickupInfo;

    private String lat;
    private String lng;

    private String latPickup, lngPickup;

    /**
     * Blank record: com "" makes toString print the pay breakdown, getTip return the tip
     * unchanged, and setPickupInfo compute estimates, since only "ue" skips them.
     */
    public DropoffInfo(){
        this.name = "";
        this.ordernumber = "";
        this.orders.clear();
        this.ordertype = "1";
        this.address = "";
        this.building = "";
        this.street = "";
        this.apt = "";
        this.city = "";
        this.state = "";
        this.zipcode = "";
        this.country = "";
        this.pickup = "";
        this.estimate = "0";
        this.mileage = "0";
        this.minutes = "0";
        this.basepay = "0";
        this.peakpay = "0";
        this.tip = "0";
        this.runningtotal = "0";
        this.earning_actual = "0";
        this.minute_actual = "0";
        this.earning = "0";
        this.minute_estimate = "0";
        this.mileage_estimate = "0";
        this.minute_tiptok = "0";
        this.mileage_tiptok = "0";

        this.pickupInfo = null;
        this.timestamp = "";
        this.timestamp_complete = "";
        this.timestamp_accept = "";
        this.com = "";
        this.lng = "";
        this.lat = "";
        this.latPickup = "";
        this.lngPickup = "";
        this.latStart = "";
        this.lngStart = "";
        this.premileage = "0";
        this.preminute = "0";
        this.deliverytype = "";
    }
}
