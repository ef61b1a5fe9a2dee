/*
 * Concrete Room database for TipTokRoomDatabase: it builds the SQLite open helper, whose callback
 * creates, drops, validates and opens the two tables. It also sets up change tracking for them and
 * lazily creates the two DAO implementations. Room calls createOpenHelper and
 * createInvalidationTracker while building the database. The callback runs createAllTables on a
 * new file, dropAllTables followed by createAllTables on a destructive migration, and
 * onValidateSchema to compare the real tables against the expected column lists.
 */
package com.renvofen.tiptok;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class TipTokRoomDatabase_Impl extends TipTokRoomDatabase {
  private volatile TripDao _tripDao;

  private volatile TodaySummaryDao _todaySummaryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 matches the version in @Database; RoomOpenHelper compares it with the version stored
    // in the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns mirror the entity fields: primitives become NOT NULL, and strings are nullable
        // unless marked @NonNull, which is why timestamp and com are NOT NULL as primary keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tripunsaved` (`timestamp` TEXT NOT NULL, `com` TEXT, `postdata` TEXT, PRIMARY KEY(`timestamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `todaysummary` (`com` TEXT NOT NULL, `date` TEXT, `earning` REAL NOT NULL, `tip` REAL NOT NULL, `tip_extra` REAL NOT NULL, `trip` INTEGER NOT NULL, `minute_active` INTEGER NOT NULL, `minute_all` INTEGER NOT NULL, `mileage_active` REAL NOT NULL, `mileage_all` REAL NOT NULL, PRIMARY KEY(`com`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row with id 42 stores the identity hash, which is the same string passed below as
        // the first hash argument. RoomOpenHelper checks it when the file is opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd9cc083dc35373fc27d70faeb6b25197')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the app's two tables are dropped; each registered callback then gets
        // onDestructiveMigration with the database.
        _db.execSQL("DROP TABLE IF EXISTS `tripunsaved`");
        _db.execSQL("DROP TABLE IF EXISTS `todaysummary`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is kept and the invalidation tracker is set up before user callbacks
        // run, so their onOpen can already issue tracked queries.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each TableInfo.Column takes name, SQL type, not-null flag, primary-key position (0 when
        // not part of the key), default value and origin. For example, timestamp is TEXT, not null
        // and key position 1.
        final HashMap<String, TableInfo.Column> _columnsTripunsaved = new HashMap<String, TableInfo.Column>(3);
        _columnsTripunsaved.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripunsaved.put("com", new TableInfo.Column("com", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripunsaved.put("postdata", new TableInfo.Column("postdata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTripunsaved = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTripunsaved = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTripunsaved = new TableInfo("tripunsaved", _columnsTripunsaved, _foreignKeysTripunsaved, _indicesTripunsaved);
        final TableInfo _existingTripunsaved = TableInfo.read(_db, "tripunsaved");
        // A mismatch returns an invalid result with the expected and found layouts, and Room then
        // fails the open with that text.
        if (! _infoTripunsaved.equals(_existingTripunsaved)) {
          return new RoomOpenHelper.ValidationResult(false, "tripunsaved(com.renvofen.tiptok.TripUnsaved).\n"
                  + " Expected:\n" + _infoTripunsaved + "\n"
                  + " Found:\n" + _existingTripunsaved);
        }
        final HashMap<String, TableInfo.Column> _columnsTodaysummary = new HashMap<String, TableInfo.Column>(10);
        _columnsTodaysummary.put("com", new TableInfo.Column("com", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodaysummary.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodaysummary.put("earning", new TableInfo.Column("earning", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodaysummary.put("tip", new TableInfo.Column("tip", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodaysummary.put("tip_extra", new TableInfo.Column("tip_extra", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodaysummary.put("trip", new TableInfo.Column("trip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodaysummary.put("minute_active", new TableInfo.Column("minute_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodaysummary.put("minute_all", new TableInfo.Column("minute_all", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodaysummary.put("mileage_active", new TableInfo.Column("mileage_active", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodaysummary.put("mileage_all", new TableInfo.Column("mileage_all", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTodaysummary = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTodaysummary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTodaysummary = new TableInfo("todaysummary", _columnsTodaysummary, _foreignKeysTodaysummary, _indicesTodaysummary);
        final TableInfo _existingTodaysummary = TableInfo.read(_db, "todaysummary");
        if (! _infoTodaysummary.equals(_existingTodaysummary)) {
          return new RoomOpenHelper.ValidationResult(false, "todaysummary(com.renvofen.tiptok.TodaySummary).\n"
                  + " Expected:\n" + _infoTodaysummary + "\n"
                  + " Found:\n" + _existingTodaysummary);
        }
        // Both tables match their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d9cc083dc35373fc27d70faeb6b25197", "8af79e3dd5d83ba29dcf6189345c84b8");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied in the configuration builds the real helper with the database name and
    // the callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no shadow tables and no views, the tracker watches only the two table names passed
    // next.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tripunsaved","todaysummary");
  }

  @Override
  public void clearAllTables() {
    // This passes on any thread here, because the builder enabled main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tripunsaved`");
      _db.execSQL("DELETE FROM `todaysummary`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, the write-ahead log is checkpointed. VACUUM runs only when no
      // outer transaction is still open, since SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TripDao tripDao() {
    // Lazy creation with double-checked locking on this instance; the volatile fields make a DAO
    // built by one thread visible to the others.
    if (_tripDao != null) {
      return _tripDao;
    } else {
      synchronized(this) {
        if(_tripDao == null) {
          _tripDao = new TripDao_Impl(this);
        }
        return _tripDao;
      }
    }
  }

  @Override
  public TodaySummaryDao todaySummaryDao() {
    if (_todaySummaryDao != null) {
      return _todaySummaryDao;
    } else {
      synchronized(this) {
        if(_todaySummaryDao == null) {
          _todaySummaryDao = new TodaySummaryDao_Impl(this);
        }
        return _todaySummaryDao;
      }
    }
  }
}
