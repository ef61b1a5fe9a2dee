/*
 * Declares Room operations on the tripunsaved table, whose rows hold a timestamp, a com value and
 * postdata text, with timestamp as the key used to match rows. Inserting a row with an existing
 * key replaces it, while updates abort on a conflict.
 */
package com.renvofen.tiptok;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface TripDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertTrip(TripUnsaved trip);
    @Delete
    public void deleteTrip(TripUnsaved trip);
    @Update(onConflict = OnConflictStrategy.ABORT)
    public void updateTrip(TripUnsaved trip);
    @Query("DELETE FROM tripunsaved WHERE timestamp = :i")
    void deleteTripByTimestamp(String i);
    @Query("SELECT * FROM tripunsaved WHERE com = :com")
    public List<TripUnsaved> getTripList(String com);
    @Query("SELECT * FROM tripunsaved")
    public List<TripUnsaved> getTripList();
    @Query("SELECT * FROM tripunsaved WHERE timestamp = :i")
    TripUnsaved getTripByTimestamp(String i);

}
