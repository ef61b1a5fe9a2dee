/*
 * Room data access for todaysummary rows addressed by their com key: insert, whole-row update and
 * delete, delete and lookup by com, and a column-wise update that leaves date untouched.
 */
package com.renvofen.tiptok;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface TodaySummaryDao {
    /**
     * With IGNORE, inserting a row whose com already exists does nothing, so existing rows must be
     * changed through an update.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertTodaySummary(@NonNull TodaySummary todaysummary);

    /**
     * Matches the row by its com primary key; if no such row exists, nothing changes.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    void updateTodaySummary(@NonNull TodaySummary todaysummary);

    @Delete
    void deleteTodaySummary(TodaySummary todaysummary);

    @Query("DELETE FROM todaysummary WHERE com = :com")
    void deleteTodaySummary(String com);

    @Query("SELECT * FROM todaysummary WHERE com = :com")
    TodaySummary getTodaySummary(String com);

    /**
     * Overwrites all eight numeric columns but leaves date as stored; it changes nothing if com
     * has no row.
     */
    @Query("UPDATE todaysummary SET earning=:earning, tip=:tip, tip_extra=:tip_extra, trip=:trip, minute_active=:minute_active, minute_all=:minute_all, mileage_active=:mileage_active, mileage_all=:mileage_all WHERE com=:com")
    void updateTodaySummaryEx(String com, double earning, double tip, double tip_extra, int trip, long minute_active, long minute_all, double mileage_active, double mileage_all);
}
