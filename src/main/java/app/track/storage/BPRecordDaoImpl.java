/*
 * Implements BPRecordDao on the bp_record table through Room. The constructor builds one adapter
 * or shared statement per write, each pairing SQL text with a bind step that maps BPRecord getters
 * to parameters in column order. insert, delete, update and clear each run their statement inside
 * a transaction that commits only if no exception escapes, and getAll rebuilds each BPRecord from
 * a cursor over a pooled query. Each of the five interface methods rejects calls on the main
 * thread unless the database allows them.
 */
package app.track.storage;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;

import com.calvidex.bloodsugar.main.track.data.BPRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BPRecordDaoImpl implements BPRecordDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<BPRecord> __insertionAdapterOfBPRecord;

  public final EntityDeletionOrUpdateAdapter<BPRecord> __deletionAdapterOfBPRecord;

  public final EntityDeletionOrUpdateAdapter<BPRecord> __updateAdapterOfBPRecord;

  public final SharedSQLiteStatement __preparedStmtOfClear;

  public BPRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBPRecord = new EntityInsertionAdapter<BPRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a record whose id is 0 is inserted with a NULL key
        // instead of 0; OR ABORT makes a key clash fail the statement and throw.
        return "INSERT OR ABORT INTO `bp_record` (`systolic_bp`,`diastolic_bp`,`pulse`,`time`,`notes`,`long_note`,`_id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BPRecord value) {
        stmt.bindLong(1, value.getSystolic());
        stmt.bindLong(2, value.getDiastolic());
        stmt.bindLong(3, value.getPulse());
        stmt.bindLong(4, value.getTime());
        // Null text is bound as SQL NULL because bindString does not accept null.
        if (value.getNotes() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNotes());
        }
        if (value.getLongNote() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLongNote());
        }
        // The id goes last to fill the final placeholder, the one inside nullif.
        stmt.bindLong(7, value.getId());
      }
    };
    this.__deletionAdapterOfBPRecord = new EntityDeletionOrUpdateAdapter<BPRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `bp_record` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BPRecord value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfBPRecord = new EntityDeletionOrUpdateAdapter<BPRecord>(__db) {
      @Override
      public String createQuery() {
        // The id is both written back and used to find the row, so the row keeps its key; an id
        // that matches no row changes nothing.
        return "UPDATE OR ABORT `bp_record` SET `systolic_bp` = ?,`diastolic_bp` = ?,`pulse` = ?,`time` = ?,`notes` = ?,`long_note` = ?,`_id` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BPRecord value) {
        stmt.bindLong(1, value.getSystolic());
        stmt.bindLong(2, value.getDiastolic());
        stmt.bindLong(3, value.getPulse());
        stmt.bindLong(4, value.getTime());
        if (value.getNotes() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNotes());
        }
        if (value.getLongNote() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLongNote());
        }
        stmt.bindLong(7, value.getId());
        stmt.bindLong(8, value.getId());
      }
    };
    // One compiled DELETE with no WHERE clause is shared and handed out through acquire and
    // release instead of being compiled on each clear.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM bp_record";
        return query;
      }
    };
  }

  public static List getRequiredTypes() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final BPRecord record) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // Returns the new row id; a key clash throws before setTransactionSuccessful, so
      // endTransaction rolls the insert back.
      long _result = __insertionAdapterOfBPRecord.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BPRecord record) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // Deletes by id only, so the record's other fields are ignored and an absent id removes
      // nothing.
      __deletionAdapterOfBPRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BPRecord record) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      __updateAdapterOfBPRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotMainThread();
    // Acquired outside the transaction and released in the outer finally, so the shared statement
    // is returned even when the delete or commit throws.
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
  public List<BPRecord> getAll() {
    final String _sql = "SELECT * FROM bp_record ORDER BY time";
    // No arguments are bound, hence 0; the pooled query is released in finally after the cursor
    // closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop; a missing column throws
      // instead of a wrong field being read.
      final int _cursorIndexOfSystolicBp = CursorUtil.getColumnIndexOrThrow(_cursor, "systolic_bp");
      final int _cursorIndexOfDiastolicBp = CursorUtil.getColumnIndexOrThrow(_cursor, "diastolic_bp");
      final int _cursorIndexOfPulse = CursorUtil.getColumnIndexOrThrow(_cursor, "pulse");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfLongNote = CursorUtil.getColumnIndexOrThrow(_cursor, "long_note");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      // Presized to the row count; an empty table yields an empty list, not null.
      final List<BPRecord> _result = new ArrayList<BPRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BPRecord _item;
        final int _tmpSystolicBP;
        _tmpSystolicBP = _cursor.getInt(_cursorIndexOfSystolicBp);
        final int _tmpDiastolicBP;
        _tmpDiastolicBP = _cursor.getInt(_cursorIndexOfDiastolicBp);
        final int _tmpPulse;
        _tmpPulse = _cursor.getInt(_cursorIndexOfPulse);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpNotes;
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _tmpNotes = null;
        } else {
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        }
        final String _tmpLongNote;
        if (_cursor.isNull(_cursorIndexOfLongNote)) {
          _tmpLongNote = null;
        } else {
          _tmpLongNote = _cursor.getString(_cursorIndexOfLongNote);
        }
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // Arguments follow the column order used by the INSERT: systolic, diastolic, pulse, time,
        // notes, long note, id.
        _item = new BPRecord(_tmpSystolicBP,_tmpDiastolicBP,_tmpPulse,_tmpTime,_tmpNotes,_tmpLongNote,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
