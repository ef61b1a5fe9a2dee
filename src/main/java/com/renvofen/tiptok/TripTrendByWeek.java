/*
 * Holds one period's totals of tips, earnings, trips, minutes and mileage for use in trend and
 * summary lists.
 */
package com.renvofen.tiptok;

public class TripTrendByWeek {
    int year = 0;
    int weekth = 0;
    String yearweek = "";
    double tips = 0.0;
    double earnings = 0.0;
    int trips = 0;
    int minutes = 0;
    double mileage = 0;
    double mileageall = 0;

    /**
     * Keyed by numeric year and week; yearweek stays empty.
     */
    public TripTrendByWeek(int year, int weekth, double tip, double sum_earnings, int trips, int minutes, double miles, double milesall) {
        this.year = year;
        this.weekth = weekth;
        this.yearweek = "";
        this.tips = tip;
        this.earnings = sum_earnings;
        this.trips = trips;
        this.minutes = minutes;
        this.mileage = miles;
        this.mileageall = milesall;
    }

    /**
     * Keyed by a preformatted label instead, while year and weekth keep their default 0. Callers
     * should read the key that matches the constructor used.
     */
    public TripTrendByWeek(String yearweek, double tip, double sum_earnings, int trips, int minutes, double miles, double milesall) {
        this.yearweek = yearweek;
        this.tips = tip;
        this.earnings = sum_earnings;
        this.trips = trips;
        this.minutes = minutes;
        this.mileage = miles;
        this.mileageall = milesall;
    }
    public String getYearweek() {return yearweek;}
    public int getYear() {return year;}
    public int getWeekth() {return weekth;}
    public double getTips() {return tips;}
    public double getEarnings() {return earnings;}
    public int getTrips() {return trips;}
    public int getMinutes() {return minutes;}
    public double getMileage() {return mileage;}
    public double getMileageAll() {return mileageall;}
}
