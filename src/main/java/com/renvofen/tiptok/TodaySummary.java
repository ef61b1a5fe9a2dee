/*
 * Room entity for one row of the todaysummary table, keyed by the non-null com string, holding a
 * date string, earning, tip and extra-tip amounts, a trip count, and minutes and mileage each
 * split into active and all. There are no setters, so Room builds rows through the ten-argument
 * constructor, whose parameter names match the fields and columns.
 */
package com.renvofen.tiptok;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "todaysummary")
public class TodaySummary {
    /**
     * As the primary key there is at most one row per com value, and the DAO's IGNORE insert skips
     * a second row with the same com.
     */
    @PrimaryKey
    @NonNull
    private String com;

    private String date;
    private double earning;
    private double tip;
    private double tip_extra;
    private int trip;
    /**
     * The long fields map to INTEGER NOT NULL and the double fields to REAL NOT NULL, so none of
     * them can hold SQL null.
     */
    private long minute_active;
    private long minute_all;
    private double mileage_active;
    private double mileage_all;

    public TodaySummary(@NonNull String com, String date, double earning, double tip, double tip_extra,
                        int trip, long minute_active, long minute_all, double mileage_active, double mileage_all) {
        this.com = com;
        this.date = date;
        this.earning = earning;
        this.tip = tip;
        this.tip_extra = tip_extra;
        this.trip = trip;
        this.minute_active = minute_active;
        this.minute_all = minute_all;
        this.mileage_active = mileage_active;
        this.mileage_all = mileage_all;
    }

    @NonNull
    public String getCom() {
        return this.com;
    }

    public String getDate() {
        return date;
    }

    public double getEarning() {
        return earning;
    }

    public double getTip() {
        return tip;
    }

    public double getTip_extra() {
        return tip_extra;
    }

    public int getTrip() {
        return trip;
    }

    public long getMinute_active() {
        return minute_active;
    }

    public long getMinute_all() {
        return minute_all;
    }

    public double getMileage_active() {
        return mileage_active;
    }

    public double getMileage_all() {
        return mileage_all;
    }
}
