/*
 * Declares the Room database over the tripunsaved and todaysummary tables and hands out one shared
 * instance through getDatabase, using double-checked locking on the volatile INSTANCE field. A
 * fixed pool of four threads is also exposed for writes.
 */
package com.renvofen.tiptok;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Database(entities = {TripUnsaved.class, TodaySummary.class}, version = 4, exportSchema = false)

public abstract class TipTokRoomDatabase extends RoomDatabase {
    public abstract TripDao tripDao();
    public abstract TodaySummaryDao todaySummaryDao();

    private static volatile TipTokRoomDatabase INSTANCE;
    private static final int NUMBER_OF_THREADS = 4;
    static final ExecutorService databaseWriteExecutor = Executors.newFixedThreadPool(NUMBER_OF_THREADS);

    static TipTokRoomDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (TipTokRoomDatabase.class) {
                if (INSTANCE == null) {
                    // The application context is used, so the singleton holds no activity.
                    // allowMainThreadQueries lets DAO calls run on the UI thread;
                    // fallbackToDestructiveMigration drops and recreates the tables, losing rows,
                    // when the stored version differs from 4 and no migration exists.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), TipTokRoomDatabase.class, "db_tiptok")
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
