/*
 * Holds one customer's tip and trip statistics along with address ratings. The full constructor
 * derives the display values the list adapter shows: a marked-address label, per-trip ratios and
 * an HTML link to a map search for the street. Every field except position is fixed after
 * construction, and the no-argument constructor leaves every field at its default.
 */
package com.renvofen.tiptok;

import java.net.URLEncoder;

public class TripRequestCustomer {
    private String name = "";
    private double tips = 0;
    private long trips = 0;
    private double earnings = 0;
    private double extratips = 0;
    private long extratrips = 0;
    private double GPA = 0;
    private int amark = 0;
    private int crg = 0;
    private int crb = 0;
    private int arg = 0;
    private int arb = 0;
    private String street = "";
    private double aPET = 0;
    private double tipEtraAvg = 0;
    private String strMarkAddress = "";
    private String strAddressLink = "";
    private int position = 100;

    public TripRequestCustomer() {

    }

    public TripRequestCustomer(String name, double tips, long trips, double earnings,
                               double extratips, long extratrips, double GPA, int amark,
                               int crg, int crb, int arg, int arb, String street) {
        this.name = name;
        this.tips = tips;
        this.trips = trips;
        this.earnings = earnings;

        this.extratips = extratips;
        this.extratrips = extratrips;

        this.GPA = GPA;
        this.amark = amark;
        this.crg = crg;
        this.crb = crb;
        this.arg = arg;
        this.arb = arb;
        this.street = street;

        // amark is 1-based, so 1 selects Constants.ADDRS[0]; zero, negatives or values past the
        // array length leave the label empty.
        if (amark > 0 && amark <= Constants.ADDRS.length) {
            this.strMarkAddress = Constants.ADDRS[amark - 1];
        }

        // Share of trips that had an extra tip, guarded against division by zero: 3 extra trips
        // out of 12 gives 0.25.
        if ( trips > 0 ) {
            this.aPET = (double)extratrips/(double)trips;
        } else  {
            this.aPET = 0;
        }


        // Average extra tip per extra trip, or 0 when there are none: $7.50 over 3 gives 2.5.
        if ( extratrips > 0 ) {
            this.tipEtraAvg = extratips/(double)extratrips;
        } else  {
            this.tipEtraAvg = 0;
        }

        String encodedStreet = "";
        // URLEncoder turns spaces into '+'. If encoding throws, the link falls back to a bare
        // search path while the visible text still shows the raw street.
        try {
            encodedStreet = URLEncoder.encode(this.street, "utf-8");
        } catch (Exception e) {
        }
        this.strAddressLink = " @ <a href='https://www.google.com/maps/search/" + encodedStreet + "'>" + this.street + "</a>  ";
    }

    public String getName() {
        return name;
    }

    public double getTips() {
        return tips;
    }

    public long getTrips() {
        return trips;
    }

    public double getEarnings() {
        return earnings;
    }

    public double getExtratips() {
        return extratips;
    }

    public long getExtratrips() {
        return extratrips;
    }

    public double getGPA() {
        return GPA;
    }

    public int getAmark() {
        return amark;
    }

    public int getCrg() {
        return crg;
    }

    public int getCrb() {
        return crb;
    }

    public int getArg() {
        return arg;
    }

    public int getArb() {
        return arb;
    }

    public String getStreet() {
        return street;
    }

    public double getaPET() {
        return aPET;
    }

    public double getTipEtraAvg() {
        return tipEtraAvg;
    }

    public String getStrMarkAddress() {
        return strMarkAddress;
    }

    public String getStrAddressLink() {
        return strAddressLink;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
