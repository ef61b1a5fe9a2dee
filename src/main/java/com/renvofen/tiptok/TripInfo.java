/*
 * Mutable holder for one trip offer: estimate, minutes, mileage, pickup list, dropoff parts, order
 * count, com tag, accepted flag, timing strings, coordinates, and previous mileage and minutes.
 * Each constructor stamps timeid with the current time in milliseconds, which setTimeid can
 * override. toString builds a brace-delimited text whose fields depend on com: "dd" includes
 * deliverby but no dropoff city or streets, and any other value includes those dropoff parts but
 * no deliverby. getOrderNumbers turns the orders string into an int, falling back to 0.
 */
package com.renvofen.tiptok;

import java.util.ArrayList;

public class TripInfo {
    private String estimate = "", minute = "", mileage = "";
    private ArrayList<String> pickups;
    private String dropoff = "", dropoff_city = "", dropoff_street = "", dropoff_street1 = "", dropoff_state = "", orders = "", com = "", deliverby = "";
    private boolean accept;
    private String timestamp = "", starttime = "";
    /**
     * premileage and preminute start at "0" and lat and lng start empty; neither constructor
     * changes them, so they keep these defaults until their setters run.
     */
    private String lat = "", lng = "", premileage = "0", preminute = "0";
    /**
     * Millisecond creation time from System.currentTimeMillis; two trips built within the same
     * millisecond get the same value.
     */
    private long timeid;

    /**
     * Sets orders to "0" rather than empty and gives pickups a fresh empty list, so toString and
     * getPickups never see a null list on this path.
     */
    public TripInfo(){
        this.estimate = "";
        this.minute = "";
        this.mileage = "";
        this.pickups = new ArrayList<>();
        this.dropoff = "";
        this.dropoff_city = "";
        this.dropoff_street = "";
        this.dropoff_street1 = "";
        this.dropoff_state = "";
        this.orders = "0";
        this.com = "";
        this.accept = false;
        this.deliverby = "";
        this.timestamp = "";
        this.starttime = "";
        this.timeid = System.currentTimeMillis();
    }

    /**
     * Copies pickups into a new list, so later changes to the caller's list do not affect this
     * trip, and a null pickups throws from addAll. starttime starts equal to timestamp, while the
     * dropoff city, streets and state keep their empty defaults.
     */
    public TripInfo(String estimate, String minute, String mileage, ArrayList<String> pickups, String dropoff, String orders, String com, boolean accept, String deliverby, String timestamp) {
        this.estimate = estimate;
        this.minute = minute;
        this.mileage = mileage;
        this.pickups = new ArrayList<>();
        this.pickups.addAll(pickups);
        this.dropoff = dropoff;
        this.orders = orders;
        this.com = com;
        this.accept = accept;
        this.deliverby = deliverby;
        this.timestamp = timestamp;
        this.starttime = timestamp;
        this.timeid = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        // com must not be null here, since equals is called on it; the defaults give "", but the
        // setter or this constructor can store null.
        if (com.equals("dd")){
            return "{" +
                    "estimate: " + estimate +
                    ", minute: " + minute +
                    ", mileage: " + mileage +
                    ", pickups: " + pickups.toString() +
                    ", dropoff: " + dropoff +
                    ", orders: " + orders +
                    ", com: " + com +
                    ", accept: " + accept +
                    ", deliverby: " + deliverby +
                    ", timestamp: " + timestamp +
                    ", starttime: " + starttime +
                    "}";
        } else {
            return "{" +
                    "estimate: " + estimate +
                    ", minute: " + minute +
                    ", mileage: " + mileage +
                    ", pickups: " + pickups.toString() +
                    ", dropoff: " + dropoff +
                    ", dropoff_city: " + dropoff_city +
                    ", dropoff_street: " + dropoff_street +
                    ", dropoff_street1: " + dropoff_street1 +
                    ", orders: " + orders +
                    ", com: " + com +
                    ", accept: " + accept +
                    ", timestamp: " + timestamp +
                    ", starttime: " + starttime +
                    "}";
        }
    }

    public String getEstimate() {
        return estimate;
    }

    public void setEstimate(String estimate) {
        this.estimate = estimate;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this trip.
     */
    public ArrayList<String> getPickups() {
        return pickups;
    }

    /**
     * Stores the caller's list reference without copying, unlike the constructor.
     */
    public void setPickups(ArrayList<String> pickups) {
        this.pickups = pickups;
    }

    public String getDropoff() {
        return dropoff;
    }

    public void setDropoff(String dropoff) {
        this.dropoff = dropoff;
    }

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public String getCom() {
        return com;
    }

    public void setCom(String com) {
        this.com = com;
    }

    public boolean isAccept() {
        return accept;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }
    public String getDeliverby() {
        return deliverby;
    }

    public void setDeliverby(String deliverby) {
        this.deliverby = deliverby;
    }
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getDropoffCity() {
        return dropoff_city;
    }

    public void setDropoffCity(String dropoff_city) {
        this.dropoff_city = dropoff_city;
    }

    public String getDropoffStreet() {
        return dropoff_street;
    }

    public void setDropoffStreet(String dropoff_street) {
        this.dropoff_street = dropoff_street;
    }

    public String getDropoffStreet1() {
        return dropoff_street1;
    }

    public void setDropoffStreet1(String dropoff_street1) {
        this.dropoff_street1 = dropoff_street1;
    }

    /**
     * Parses orders as a decimal int: "3" gives 3, while "", "2.0", " 3" or a null orders give 0,
     * because Integer.parseInt throws NumberFormatException for each of them.
     */
    public int getOrderNumbers() {
        int orderNumbers = 0;
        try{
            orderNumbers = Integer.parseInt(orders);
        } catch (NumberFormatException e){
            orderNumbers = 0;
        }
        return orderNumbers;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getPremileage() {
        return premileage;
    }

    public void setPremileage(String premileage) {
        this.premileage = premileage;
    }

    public String getPreminute() {
        return preminute;
    }

    public void setPreminute(String preminute) {
        this.preminute = preminute;
    }

    public String getDropoffState() { return dropoff_state; }

    public void setDropoffState(String dropoff_state) { this.dropoff_state = dropoff_state; }

    public long getTimeid(){
        return timeid;
    }
    public void setTimeid(long id){
        this.timeid = id;
    }
}
