/*
 * Implements the TodaySummary DAO on Room, with one table row per com value. The constructor
 * builds the insert, delete and update adapters and two shared statements once. Each public method
 * reuses them inside its own transaction, so a failure part way rolls the write back. Writes
 * either bind a whole TodaySummary object or, in updateTodaySummaryEx, bind separate numbers
 * against an existing row. The single read maps columns back into a new TodaySummary by column
 * name. A null com binds SQL NULL, and since `com = NULL` is never true in SQL, such calls match
 * no row.
 */
package com.renvofen.tiptok;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class TodaySummaryDao_Impl implements TodaySummaryDao {
  /**
   * Database every statement runs on; the adapters and shared statements below are built against
   * it and use its transactions.
   */
  private final RoomDatabase __db;

  /**
   * Turns a TodaySummary into an insert of all ten columns, binding parameters in the same order
   * as the column list in its query.
   */
  private final EntityInsertionAdapter<TodaySummary> __insertionAdapterOfTodaySummary;

  /**
   * Deletes the row whose com equals the object's com; no other field of the object is read.
   */
  private final EntityDeletionOrUpdateAdapter<TodaySummary> __deletionAdapterOfTodaySummary;

  /**
   * Rewrites all ten columns of the row matched by the object's com.
   */
  private final EntityDeletionOrUpdateAdapter<TodaySummary> __updateAdapterOfTodaySummary;

  /**
   * Prepared once in the constructor and reused by updateTodaySummaryEx, as the next field is by
   * the delete by com; acquire and release must pair on every call so the statement is free for
   * the next caller.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTodaySummaryEx;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTodaySummary;

  public TodaySummaryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTodaySummary = new EntityInsertionAdapter<TodaySummary>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row that conflicts on a unique key is kept as it is. Use an update to
        // change it.
        return "INSERT OR IGNORE INTO `todaysummary` (`com`,`date`,`earning`,`tip`,`tip_extra`,`trip`,`minute_active`,`minute_all`,`mileage_active`,`mileage_all`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameter indexes are 1-based and follow the column list. Only com and date are object
      // types that can be null, so only they get a null check; the eight numbers are primitives
      // and are bound directly, with trip, minute_active and minute_all bound as longs.
      @Override
      public void bind(SupportSQLiteStatement stmt, TodaySummary value) {
        if (value.getCom() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCom());
        }
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDate());
        }
        stmt.bindDouble(3, value.getEarning());
        stmt.bindDouble(4, value.getTip());
        stmt.bindDouble(5, value.getTip_extra());
        stmt.bindLong(6, value.getTrip());
        stmt.bindLong(7, value.getMinute_active());
        stmt.bindLong(8, value.getMinute_all());
        stmt.bindDouble(9, value.getMileage_active());
        stmt.bindDouble(10, value.getMileage_all());
      }
    };
    this.__deletionAdapterOfTodaySummary = new EntityDeletionOrUpdateAdapter<TodaySummary>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `todaysummary` WHERE `com` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TodaySummary value) {
        if (value.getCom() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCom());
        }
      }
    };
    this.__updateAdapterOfTodaySummary = new EntityDeletionOrUpdateAdapter<TodaySummary>(__db) {
      @Override
      public String createQuery() {
        // The com value fills both the SET slot and the WHERE slot, so an update writes the key
        // back unchanged and cannot move a row to a new com.
        return "UPDATE OR ABORT `todaysummary` SET `com` = ?,`date` = ?,`earning` = ?,`tip` = ?,`tip_extra` = ?,`trip` = ?,`minute_active` = ?,`minute_all` = ?,`mileage_active` = ?,`mileage_all` = ? WHERE `com` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TodaySummary value) {
        if (value.getCom() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCom());
        }
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDate());
        }
        stmt.bindDouble(3, value.getEarning());
        stmt.bindDouble(4, value.getTip());
        stmt.bindDouble(5, value.getTip_extra());
        stmt.bindLong(6, value.getTrip());
        stmt.bindLong(7, value.getMinute_active());
        stmt.bindLong(8, value.getMinute_all());
        stmt.bindDouble(9, value.getMileage_active());
        stmt.bindDouble(10, value.getMileage_all());
        // Parameter 11 is the WHERE slot; it must carry the same com as parameter 1 for the row to
        // be found.
        if (value.getCom() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCom());
        }
      }
    };
    this.__preparedStmtOfUpdateTodaySummaryEx = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Overwrites each stored value with its argument. If no row has this com, nothing is
        // inserted.
        final String _query = "UPDATE todaysummary SET earning=?, tip=?, tip_extra=?, trip=?, minute_active=?, minute_all=?, mileage_active=?, mileage_all=? WHERE com=?";
        return _query;
      }
    };
    // Deletes by a bare com string, for callers that have no TodaySummary object at hand.
    this.__preparedStmtOfDeleteTodaySummary = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM todaysummary WHERE com = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertTodaySummary(TodaySummary theTodaySummary) {
    // Room checks here that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTodaySummary.insert(theTodaySummary);
      // Reached only if the insert did not throw; otherwise endTransaction rolls the transaction
      // back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTodaySummary(TodaySummary theTodaySummary) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the object's com and runs the delete; a missing row is not an error and the
      // transaction still commits.
      __deletionAdapterOfTodaySummary.handle(theTodaySummary);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTodaySummary(TodaySummary theTodaySummary) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // UPDATE OR ABORT turns a constraint conflict into an exception, which skips
      // setTransactionSuccessful so the transaction rolls back; if no row has this com, nothing
      // changes.
      __updateAdapterOfTodaySummary.handle(theTodaySummary);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTodaySummaryEx(String theCom, double theEarning, double theTip, double theTip_extra,
      int theTrip, long theMinute_active, long theMinute_all, double theMileage_active,
      double theMileage_all) {
    __db.assertNotSuspendingTransaction();
    // Values are bound before the transaction opens; the statement stays acquired until the
    // finally block releases it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTodaySummaryEx.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, theEarning);
    _argIndex = 2;
    _stmt.bindDouble(_argIndex, theTip);
    _argIndex = 3;
    _stmt.bindDouble(_argIndex, theTip_extra);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, theTrip);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, theMinute_active);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, theMinute_all);
    _argIndex = 7;
    _stmt.bindDouble(_argIndex, theMileage_active);
    _argIndex = 8;
    _stmt.bindDouble(_argIndex, theMileage_all);
    // com goes last because it fills the WHERE placeholder, the ninth ? in the query; the eight
    // values before it follow the SET order.
    _argIndex = 9;
    if (theCom == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, theCom);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows is dropped here, so callers cannot tell whether a row existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction even when the update throws, so the shared statement is
      // never left acquired.
      __preparedStmtOfUpdateTodaySummaryEx.release(_stmt);
    }
  }

  @Override
  public void deleteTodaySummary(String com) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTodaySummary.acquire();
    int _argIndex = 1;
    if (com == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, com);
    }
    __db.beginTransaction();
    try {
      // Deletes every row whose com matches; with no match the call still commits and returns
      // normally.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTodaySummary.release(_stmt);
    }
  }

  @Override
  public TodaySummary getTodaySummary(String com) {
    final String _sql = "SELECT * FROM todaysummary WHERE com = ?";
    // Takes a pooled query object with one argument slot; release in the finally block hands it
    // back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (com == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, com);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are found by column name, so the mapping holds whatever the table's column order;
      // a missing column throws instead of reading the wrong data.
      final int _cursorIndexOfCom = CursorUtil.getColumnIndexOrThrow(_cursor, "com");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfEarning = CursorUtil.getColumnIndexOrThrow(_cursor, "earning");
      final int _cursorIndexOfTip = CursorUtil.getColumnIndexOrThrow(_cursor, "tip");
      final int _cursorIndexOfTipExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_extra");
      final int _cursorIndexOfTrip = CursorUtil.getColumnIndexOrThrow(_cursor, "trip");
      final int _cursorIndexOfMinuteActive = CursorUtil.getColumnIndexOrThrow(_cursor, "minute_active");
      final int _cursorIndexOfMinuteAll = CursorUtil.getColumnIndexOrThrow(_cursor, "minute_all");
      final int _cursorIndexOfMileageActive = CursorUtil.getColumnIndexOrThrow(_cursor, "mileage_active");
      final int _cursorIndexOfMileageAll = CursorUtil.getColumnIndexOrThrow(_cursor, "mileage_all");
      final TodaySummary _result;
      // Only the first row is read; an empty result returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpCom;
        if (_cursor.isNull(_cursorIndexOfCom)) {
          _tmpCom = null;
        } else {
          _tmpCom = _cursor.getString(_cursorIndexOfCom);
        }
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        final double _tmpEarning;
        _tmpEarning = _cursor.getDouble(_cursorIndexOfEarning);
        final double _tmpTip;
        _tmpTip = _cursor.getDouble(_cursorIndexOfTip);
        final double _tmpTip_extra;
        _tmpTip_extra = _cursor.getDouble(_cursorIndexOfTipExtra);
        final int _tmpTrip;
        // trip is read with getInt to match the int parameter of the constructor.
        _tmpTrip = _cursor.getInt(_cursorIndexOfTrip);
        final long _tmpMinute_active;
        _tmpMinute_active = _cursor.getLong(_cursorIndexOfMinuteActive);
        final long _tmpMinute_all;
        _tmpMinute_all = _cursor.getLong(_cursorIndexOfMinuteAll);
        final double _tmpMileage_active;
        _tmpMileage_active = _cursor.getDouble(_cursorIndexOfMileageActive);
        final double _tmpMileage_all;
        _tmpMileage_all = _cursor.getDouble(_cursorIndexOfMileageAll);
        _result = new TodaySummary(_tmpCom,_tmpDate,_tmpEarning,_tmpTip,_tmpTip_extra,_tmpTrip,_tmpMinute_active,_tmpMinute_all,_tmpMileage_active,_tmpMileage_all);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping throws, which returns the
      // query to its pool.
      _cursor.close();
      _statement.release();
    }
  }
}
