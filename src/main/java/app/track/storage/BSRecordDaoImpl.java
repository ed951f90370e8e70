/*
 * Implements BSRecordDao on the bs_record table through Room. Two insert adapters bind BSRecord
 * fields in the column order bs_value, status, time, notes, _id, long_note and differ only in how
 * a key clash is handled. insert, insertOrAbort, delete and clear each run inside a transaction
 * that commits only if no exception escapes. The three read methods map cursor rows back to
 * BSRecord the same way and differ only in ordering and how many rows they return. Each interface
 * method rejects main-thread calls unless the database allows them.
 */
package app.track.storage;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;

import com.calvidex.bloodsugar.main.track.data.BSRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BSRecordDaoImpl implements BSRecordDao {
  public final RoomDatabase __db;

  // Used by insert; on a key clash OR REPLACE removes the old row and writes the new one.
  public final EntityInsertionAdapter<BSRecord> __insertionAdapterOfBSRecord;

  // Used by insertOrAbort; same bindings, but a key clash throws.
  public final EntityInsertionAdapter<BSRecord> __insertionAdapterOfBSRecord_1;

  public final EntityDeletionOrUpdateAdapter<BSRecord> __deletionAdapterOfBSRecord;

  public final EntityDeletionOrUpdateAdapter<BSRecord> __updateAdapterOfBSRecord;

  public final SharedSQLiteStatement __preparedStmtOfClear;

  public BSRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBSRecord = new EntityInsertionAdapter<BSRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif maps an id of 0 to NULL; with OR REPLACE a record carrying an existing id
        // overwrites that row, e.g. inserting id 7 twice leaves one row 7 holding the second
        // values.
        return "INSERT OR REPLACE INTO `bs_record` (`bs_value`,`status`,`time`,`notes`,`_id`,`long_note`) VALUES (?,?,?,?,nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BSRecord value) {
        // Bound as a double but read back with getFloat, so reads return the nearest float to the
        // stored number.
        stmt.bindDouble(1, value.getValue());
        stmt.bindLong(2, value.getStatus());
        stmt.bindLong(3, value.getTime());
        if (value.getNotes() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNotes());
        }
        // Here the id is parameter 5, between notes and long_note, matching the column list rather
        // than coming last.
        stmt.bindLong(5, value.getId());
        if (value.getLongNote() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLongNote());
        }
      }
    };
    this.__insertionAdapterOfBSRecord_1 = new EntityInsertionAdapter<BSRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `bs_record` (`bs_value`,`status`,`time`,`notes`,`_id`,`long_note`) VALUES (?,?,?,?,nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BSRecord value) {
        stmt.bindDouble(1, value.getValue());
        stmt.bindLong(2, value.getStatus());
        stmt.bindLong(3, value.getTime());
        if (value.getNotes() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNotes());
        }
        stmt.bindLong(5, value.getId());
        if (value.getLongNote() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLongNote());
        }
      }
    };
    this.__deletionAdapterOfBSRecord = new EntityDeletionOrUpdateAdapter<BSRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `bs_record` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BSRecord value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfBSRecord = new EntityDeletionOrUpdateAdapter<BSRecord>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `bs_record` SET `bs_value` = ?,`status` = ?,`time` = ?,`notes` = ?,`_id` = ?,`long_note` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BSRecord value) {
        stmt.bindDouble(1, value.getValue());
        stmt.bindLong(2, value.getStatus());
        stmt.bindLong(3, value.getTime());
        if (value.getNotes() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNotes());
        }
        stmt.bindLong(5, value.getId());
        if (value.getLongNote() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLongNote());
        }
        stmt.bindLong(7, value.getId());
      }
    };
    // Shared compiled DELETE with no WHERE clause, so it removes every row; handed out by acquire
    // and returned by release.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM bs_record";
        return query;
      }
    };
  }

  public static List getRequiredTypes() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final BSRecord record) {
    // The result is captured before endTransaction runs, and a throw skips
    // setTransactionSuccessful so nothing is committed.
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfBSRecord.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrAbort(final BSRecord record) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // insert discards the row id; a key clash throws, setTransactionSuccessful is skipped and
      // endTransaction rolls back.
      __insertionAdapterOfBSRecord_1.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BSRecord record) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // Deletes by id only; a record whose id matches no row leaves the table unchanged and raises
      // no error.
      __deletionAdapterOfBSRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotMainThread();
    // Acquired before the transaction and released in the outer finally, so the shared statement
    // is returned even if the delete or commit throws.
    SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<BSRecord> getAll() {
    // Orders by time, then _id, so records with equal times come back in id order; getAllByTime
    // leaves such ties to the database.
    final String _sql = "SELECT * FROM bs_record ORDER BY time, _id";
    // No bind arguments, hence 0; the pooled query is released after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, so the table's column order does not matter; a
      // missing column throws.
      final int _cursorIndexOfBsValue = CursorUtil.getColumnIndexOrThrow(_cursor, "bs_value");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLongNote = CursorUtil.getColumnIndexOrThrow(_cursor, "long_note");
      // Presized to the row count; an empty table gives an empty list, not null.
      final List<BSRecord> _result = new ArrayList<BSRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BSRecord _item;
        final float _tmpBsValue;
        _tmpBsValue = _cursor.getFloat(_cursorIndexOfBsValue);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpNotes;
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _tmpNotes = null;
        } else {
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        }
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpLongNote;
        if (_cursor.isNull(_cursorIndexOfLongNote)) {
          _tmpLongNote = null;
        } else {
          _tmpLongNote = _cursor.getString(_cursorIndexOfLongNote);
        }
        _item = new BSRecord(_tmpBsValue,_tmpStatus,_tmpTime,_tmpNotes,_tmpId,_tmpLongNote);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BSRecord> getAllByTime() {
    // Sorts on time alone, so records sharing a timestamp may come back in any order.
    final String _sql = "SELECT * FROM bs_record ORDER BY time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    // Rows are mapped exactly as in getAll, with the same column lookup and empty-table result.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBsValue = CursorUtil.getColumnIndexOrThrow(_cursor, "bs_value");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLongNote = CursorUtil.getColumnIndexOrThrow(_cursor, "long_note");
      final List<BSRecord> _result = new ArrayList<BSRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BSRecord _item;
        final float _tmpBsValue;
        _tmpBsValue = _cursor.getFloat(_cursorIndexOfBsValue);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpNotes;
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _tmpNotes = null;
        } else {
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        }
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpLongNote;
        if (_cursor.isNull(_cursorIndexOfLongNote)) {
          _tmpLongNote = null;
        } else {
          _tmpLongNote = _cursor.getString(_cursorIndexOfLongNote);
        }
        _item = new BSRecord(_tmpBsValue,_tmpStatus,_tmpTime,_tmpNotes,_tmpId,_tmpLongNote);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BSRecord getLatest() {
    // DESC with LIMIT 0,1 keeps only the row with the largest time, skipping none; ties on time
    // are not broken by id.
    final String _sql = "SELECT * FROM bs_record ORDER BY time DESC LIMIT 0,1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBsValue = CursorUtil.getColumnIndexOrThrow(_cursor, "bs_value");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLongNote = CursorUtil.getColumnIndexOrThrow(_cursor, "long_note");
      final BSRecord _result;
      // moveToFirst is false on an empty table, so the method returns null rather than throwing,
      // and callers must check for it.
      if(_cursor.moveToFirst()) {
        final float _tmpBsValue;
        _tmpBsValue = _cursor.getFloat(_cursorIndexOfBsValue);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpNotes;
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _tmpNotes = null;
        } else {
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        }
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpLongNote;
        if (_cursor.isNull(_cursorIndexOfLongNote)) {
          _tmpLongNote = null;
        } else {
          _tmpLongNote = _cursor.getString(_cursorIndexOfLongNote);
        }
        _result = new BSRecord(_tmpBsValue,_tmpStatus,_tmpTime,_tmpNotes,_tmpId,_tmpLongNote);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closed in finally, so the cursor is freed even if a column lookup throws, e.g. when
      // long_note is absent.
      _cursor.close();
      _statement.release();
    }
  }
}
