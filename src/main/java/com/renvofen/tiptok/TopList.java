/*
 * Holds one ranked entry: a name with its tips total, a count and an average tip, all set by the
 * constructor and read through getters. It implements Parcelable so entries can be passed between
 * Android components.
 */
package com.renvofen.tiptok;

import android.os.Parcel;
import android.os.Parcelable;

public class TopList implements Parcelable {
    String name;
    double tips=0;
    long count=0;
    double tipAverage;

    /**
     * Fields are read in the order writeToParcel writes them: name, tips, count, tipAverage;
     * changing one side alone shifts every later field.
     */
    protected TopList(Parcel in) {
        name = in.readString();
        tips = in.readDouble();
        count = in.readLong();
        tipAverage = in.readDouble();
    }

    /**
     * Android calls this to rebuild single entries and arrays of entries from a Parcel.
     */
    public static final Creator<TopList> CREATOR = new Creator<TopList>() {
        @Override
        public TopList createFromParcel(Parcel in) {
            return new TopList(in);
        }

        @Override
        public TopList[] newArray(int size) {
            return new TopList[size];
        }
    };

    public TopList(String name, double tips, long count, double tipAverage){
        this.name=name;
        this.tips=tips;
        this.count=count;
        this.tipAverage=tipAverage;
    }
    public String getName() {
        return name;
    }
    public double getTips() {
        return tips;
    }
    public long getCount() {
        return count;
    }
    public double getTipAverage() {
        return tipAverage;
    }

    @Override
    public int describeContents() {
        // Zero because the entry holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(tips);
        dest.writeLong(count);
        dest.writeDouble(tipAverage);
    }
}
