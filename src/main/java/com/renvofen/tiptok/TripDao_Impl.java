/*
 * Implements TripDao over a RoomDatabase. The constructor builds one statement holder per write
 * operation. Each write method runs inside a transaction that commits only if the statement did
 * not throw. Each read binds its argument, walks a cursor by column name and builds TripUnsaved
 * objects. Every method first asserts that it is not inside a suspending transaction, so calls
 * from such a context fail.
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

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class TripDao_Impl implements TripDao {
  /**
   * The database shared by every statement holder and query below.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TripUnsaved> __insertionAdapterOfTripUnsaved;

  private final EntityDeletionOrUpdateAdapter<TripUnsaved> __deletionAdapterOfTripUnsaved;

  private final EntityDeletionOrUpdateAdapter<TripUnsaved> __updateAdapterOfTripUnsaved;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTripByTimestamp;

  public TripDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds timestamp, com and postdata to positions 1 to 3 in the column order of the SQL,
    // writing SQL NULL for a null field. OR REPLACE removes any row with the same key first.
    this.__insertionAdapterOfTripUnsaved = new EntityInsertionAdapter<TripUnsaved>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tripunsaved` (`timestamp`,`com`,`postdata`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TripUnsaved value) {
        if (value.getTimestamp() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTimestamp());
        }
        if (value.getCom() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCom());
        }
        if (value.getPostdata() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPostdata());
        }
      }
    };
    // Deletion matches on timestamp alone, so the com and postdata of the passed object do not
    // matter.
    this.__deletionAdapterOfTripUnsaved = new EntityDeletionOrUpdateAdapter<TripUnsaved>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tripunsaved` WHERE `timestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TripUnsaved value) {
        if (value.getTimestamp() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTimestamp());
        }
      }
    };
    // Timestamp is bound twice, as the new value at position 1 and in the WHERE clause at position
    // 4, so the key itself never changes. If no row has that timestamp, nothing is updated.
    this.__updateAdapterOfTripUnsaved = new EntityDeletionOrUpdateAdapter<TripUnsaved>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `tripunsaved` SET `timestamp` = ?,`com` = ?,`postdata` = ? WHERE `timestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TripUnsaved value) {
        if (value.getTimestamp() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTimestamp());
        }
        if (value.getCom() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCom());
        }
        if (value.getPostdata() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPostdata());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTimestamp());
        }
      }
    };
    // Compiled once and shared; deleteTripByTimestamp borrows it with acquire and must hand it
    // back with release.
    this.__preparedStmtOfDeleteTripByTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tripunsaved WHERE timestamp = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertTrip(TripUnsaved trip) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the write back; otherwise the write commits.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTripUnsaved.insert(trip);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTrip(TripUnsaved trip) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTripUnsaved.handle(trip);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTrip(TripUnsaved trip) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTripUnsaved.handle(trip);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTripByTimestamp(String i) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts. It is released in the
    // finally block, so it returns for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTripByTimestamp.acquire();
    int _argIndex = 1;
    // A null argument binds NULL, and since NULL never equals anything in SQL, no row is deleted.
    if (i == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, i);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTripByTimestamp.release(_stmt);
    }
  }

  @Override
  public List<TripUnsaved> getTripList(String com) {
    final String _sql = "SELECT * FROM tripunsaved WHERE com = ?";
    // Acquires a pooled query with one argument slot; it is released after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (com == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, com);
    }
    __db.assertNotSuspendingTransaction();
    // Runs without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, and a missing column throws before any row is read.
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfCom = CursorUtil.getColumnIndexOrThrow(_cursor, "com");
      final int _cursorIndexOfPostdata = CursorUtil.getColumnIndexOrThrow(_cursor, "postdata");
      // The list is sized to the row count, so no matching rows give an empty list, never null.
      final List<TripUnsaved> _result = new ArrayList<TripUnsaved>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TripUnsaved _item;
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        final String _tmpCom;
        _tmpCom = _cursor.getString(_cursorIndexOfCom);
        final String _tmpPostdata;
        _tmpPostdata = _cursor.getString(_cursorIndexOfPostdata);
        _item = new TripUnsaved(_tmpTimestamp,_tmpCom,_tmpPostdata);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TripUnsaved> getTripList() {
    final String _sql = "SELECT * FROM tripunsaved";
    // No argument slots, since this query selects every row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfCom = CursorUtil.getColumnIndexOrThrow(_cursor, "com");
      final int _cursorIndexOfPostdata = CursorUtil.getColumnIndexOrThrow(_cursor, "postdata");
      final List<TripUnsaved> _result = new ArrayList<TripUnsaved>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TripUnsaved _item;
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        final String _tmpCom;
        _tmpCom = _cursor.getString(_cursorIndexOfCom);
        final String _tmpPostdata;
        _tmpPostdata = _cursor.getString(_cursorIndexOfPostdata);
        _item = new TripUnsaved(_tmpTimestamp,_tmpCom,_tmpPostdata);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TripUnsaved getTripByTimestamp(String i) {
    final String _sql = "SELECT * FROM tripunsaved WHERE timestamp = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (i == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, i);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfCom = CursorUtil.getColumnIndexOrThrow(_cursor, "com");
      final int _cursorIndexOfPostdata = CursorUtil.getColumnIndexOrThrow(_cursor, "postdata");
      final TripUnsaved _result;
      // Only the first row is read, so at most one object comes back; when no row matches, the
      // result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        final String _tmpCom;
        _tmpCom = _cursor.getString(_cursorIndexOfCom);
        final String _tmpPostdata;
        _tmpPostdata = _cursor.getString(_cursorIndexOfPostdata);
        _result = new TripUnsaved(_tmpTimestamp,_tmpCom,_tmpPostdata);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
