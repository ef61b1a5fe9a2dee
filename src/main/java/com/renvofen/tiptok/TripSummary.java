/*
 * Turns period totals for tips, earnings, trips, minutes and mileage into the rates shown in a
 * summary: fare, tip percentages, and earnings per trip, per hour and per mile. Everything is
 * computed once in the constructor and read through getters. The breakdown lists start empty and
 * are handed out by reference, so callers fill them after construction.
 */
package com.renvofen.tiptok;

import java.util.ArrayList;

public class TripSummary {
    double total_tips  = 0.0;
    double total_fare  = 0.0;
    double total_earnings  = 0.0;
    double total_earnings_com  = 0.0;
    int total_trips = 0;
    int total_trips_tipped = 0;
    int total_minutes = 0;
    double total_mileage = 0.0;
    double uber_mileage = 0.0;

    double hours = 0.0;

    int minutes_all = 0;
    double mileage_all = 0.0;
    double hours_all = 0.0;


    double tip2fare = 0.0;
    double tip2earning = 0.0;
    double tipped = 0.0;

    double earningpermile = 0.0;
    double erningperubermile = 0.0;
    double erningperhour = 0.0;
    double erningpertrip = 0.0;

    double erningpermileall = 0.0;
    double erningperhourall = 0.0;



    /**
     * Breakdown lists that callers fill through the getters; no method of this class adds to them.
     */
    ArrayList<TipByAmount> tipByAmounts = new ArrayList<>();

    ArrayList<TipByClock> tipByClocks = new ArrayList<>();

    ArrayList<TipByWeekday> tipByWeekdays = new ArrayList<>();

    ArrayList<TripTrendByWeek>tripTrendByWeekOneYear = new ArrayList<>();
    ArrayList<TripTrendByWeek>tripSummaryByYear = new ArrayList<>();

    public TripSummary(double tip, double sum_earings, double sum_earings_com, int trips, int tipped, int mins, double miles, double ubermiles, int mins_all, double miles_all) {
        this.total_tips = tip;
        // sum_earings includes tips, so the fare is the remainder: $120 earned with $20 in tips
        // leaves $100.
        this.total_fare = sum_earings - tip;
        this.total_earnings = sum_earings;
        this.total_earnings_com = sum_earings_com;
        this.total_trips = trips;
        this.total_trips_tipped = tipped;

        this.total_minutes = mins;
        this.total_mileage = miles;
        this.uber_mileage = ubermiles;

        // hours counts trip time only; hours_all below uses the clamped all-inclusive minutes.
        this.hours = mins/60.0;

        this.minutes_all = mins_all;
        // The all-inclusive mileage never ends below the trip-only value: 50 trip miles with 40
        // all miles stores 50.
        if ( miles_all < miles ) {  this.mileage_all = miles; } else {this.mileage_all = miles_all;}
        // This overrides the earlier plain assignment, so minutes_all always ends as the larger of
        // the two counts.
        if ( mins_all < mins ) { this.minutes_all = mins; } else { this.minutes_all = mins_all; }

        this.hours_all = this.minutes_all/60.0;


        // These ratios are percentages: $20 in tips on a $100 fare gives 20, and on $120 earnings
        // about 16.67. A zero divisor leaves the field at 0.0.
        if (this.total_fare != 0) { this.tip2fare = this.total_tips/this.total_fare*100;}
        if (this.total_earnings != 0) { this.tip2earning = this.total_tips/this.total_earnings*100;}

        // 8 tipped trips out of 10 gives 80; $120 over those 10 trips gives 12 per trip.
        if ( this.total_trips != 0 ) {
            this.tipped = (double)this.total_trips_tipped/(double)this.total_trips * 100;
            this.erningpertrip = this.total_earnings/(double)this.total_trips;
        }

        // Every rate divides total earnings, tips included: 90 minutes is 1.5 hours, so $120 gives
        // 80 per hour. Each zero divisor skips its rate and leaves it at 0.0.
        if ( this.hours != 0 ) { this.erningperhour = this.total_earnings/this.hours;  }
        if ( this.total_mileage != 0 ) { this.earningpermile = this.total_earnings/this.total_mileage;  }
        if ( this.uber_mileage != 0 ) { this.erningperubermile = this.total_earnings/this.uber_mileage;  }

        if ( this.hours_all != 0 ) { this.erningperhourall = this.total_earnings/this.hours_all;  }
        if ( this.mileage_all != 0 ) { this.erningpermileall = this.total_earnings/this.mileage_all;  }

        if (tipByAmounts.size() > 0) { tipByAmounts.clear(); }
        if (tipByClocks.size() > 0) { tipByClocks.clear(); }
        if (tipByWeekdays.size() > 0) { tipByWeekdays.clear(); }
        if (tripSummaryByYear.size() > 0) { tripSummaryByYear.clear(); }
    }

    public double getTotal_tips() {
        return total_tips;
    }

    public double getTotal_fare() {
        return total_fare;
    }

    public double getTotal_earnings() {
        return total_earnings;
    }

    public int getTotal_trips() {
        return total_trips;
    }

    public int getTotal_trips_tipped() {
        return total_trips_tipped;
    }

    public int getTotal_minutes() {
        return total_minutes;
    }

    public double getHours() {
        return hours;
    }

    public double getTotal_mileage() {
        return total_mileage;
    }

    public double getUber_mileage() {
        return uber_mileage;
    }

    public int getMinutesAll() {
        return minutes_all;
    }

    public double getMileageAll() {
        return mileage_all;
    }

    public double getHoursAll() {
        return hours_all;
    }

    public double getErningperMileAll() {
        return erningpermileall;
    }

    public double getErningperHourAll() {
        return erningperhourall;
    }

    public double getTip2fare() {
        return tip2fare;
    }

    public double getTip2earning() {
        return tip2earning;
    }

    public double getTipped() {
        return tipped;
    }

    public double getEarningpermile() {
        return earningpermile;
    }

    public double getErningperubermile() {
        return erningperubermile;
    }

    public double getErningpertrip() {
        return erningpertrip;
    }

    public double getErningperhour() {
        return erningperhour;
    }

    public double getTotal_earnings_com() {
        return total_earnings_com;
    }

    public ArrayList<TipByAmount> getTipByAmount() {
        return tipByAmounts;
    }
    public ArrayList<TipByClock> getTipByClock() {
        return tipByClocks;
    }
    public ArrayList<TipByWeekday> getTipByWeekday() {
        return tipByWeekdays;
    }
    public ArrayList<TripTrendByWeek> getTripTrendByWeekOneYear() {
        return tripTrendByWeekOneYear;
    }
    public ArrayList<TripTrendByWeek> getTripSummaryByYear() {
        return tripSummaryByYear;
    }
}
