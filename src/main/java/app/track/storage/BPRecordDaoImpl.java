package app.track.storage;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.g_2;
import androidx.room.h_2;

import com.calvidex.bloodsugar.main.track.data.BPRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import y1.k;

/**
 * DAO over table bp_record. Each write runs between calls on __db, and the closing call sits in a
 * finally block.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BPRecordDaoImpl implements BPRecordDao {
  public final RoomDatabase __db;

  public final h_2<BPRecord> __insertionAdapterOfBPRecord;

  public final g_2<BPRecord> __deletionAdapterOfBPRecord;

  public final g_2<BPRecord> __updateAdapterOfBPRecord;

  public final SharedSQLiteStatement __preparedStmtOfClear;

  public BPRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBPRecord = new h_2<BPRecord>(__db) {
      @Override
      public String e() {
        // nullif turns an id of 0 into NULL, so a new record can carry 0 for _id. With OR ABORT,
        // any other id that clashes with an existing row makes the statement fail.
        return "INSERT OR ABORT INTO `bp_record` (`systolic_bp`,`diastolic_bp`,`pulse`,`time`,`notes`,`long_note`,`_id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void i(k stmt, BPRecord value) {
        // Bind positions must follow the column list in the SQL above: four numeric columns, then
        // two nullable text columns, then _id.
        stmt.g(1, value.t());
        stmt.g(2, value.h());
        stmt.g(3, value.q());
        stmt.g(4, value.u());
        // A null note is bound as SQL NULL rather than as text; getAll maps a NULL column back to
        // null.
        if (value.o() == null) {
          stmt.l0(5);
        } else {
          stmt.c(5, value.o());
        }
        if (value.l() == null) {
          stmt.l0(6);
        } else {
          stmt.c(6, value.l());
        }
        stmt.g(7, value.k());
      }
    };
    this.__deletionAdapterOfBPRecord = new g_2<BPRecord>(__db) {
      @Override
      public String e() {
        // Rows are matched on _id alone; the other fields of the record play no part.
        return "DELETE FROM `bp_record` WHERE `_id` = ?";
      }

      @Override
      public void i(k stmt, BPRecord value) {
        stmt.g(1, value.k());
      }
    };
    this.__updateAdapterOfBPRecord = new g_2<BPRecord>(__db) {
      @Override
      public String e() {
        // Placeholders 7 and 8 take the same value, so _id stays unchanged and also selects the
        // row. If no row has that _id, nothing changes.
        return "UPDATE OR ABORT `bp_record` SET `systolic_bp` = ?,`diastolic_bp` = ?,`pulse` = ?,`time` = ?,`notes` = ?,`long_note` = ?,`_id` = ? WHERE `_id` = ?";
      }

      @Override
      public void i(k stmt, BPRecord value) {
        stmt.g(1, value.t());
        stmt.g(2, value.h());
        stmt.g(3, value.q());
        stmt.g(4, value.u());
        if (value.o() == null) {
          stmt.l0(5);
        } else {
          stmt.c(5, value.o());
        }
        if (value.l() == null) {
          stmt.l0(6);
        } else {
          stmt.c(6, value.l());
        }
        stmt.g(7, value.k());
        stmt.g(8, value.k());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String e() {
        // There is no WHERE clause, so every row of bp_record is removed.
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
    __db.d();
    __db.e();
    // The finally block runs the closing call even when the insert throws. The call after the
    // insert is reached only when it returns normally.
    try {
      long _result = __insertionAdapterOfBPRecord.j(record);
      __db.z();
      return _result;
    } finally {
      __db.i();
    }
  }

  @Override
  public void delete(final BPRecord record) {
    __db.d();
    __db.e();
    try {
      __deletionAdapterOfBPRecord.j(record);
      __db.z();
    } finally {
      __db.i();
    }
  }

  @Override
  public void update(final BPRecord record) {
    __db.d();
    __db.e();
    try {
      __updateAdapterOfBPRecord.j(record);
      __db.z();
    } finally {
      __db.i();
    }
  }

  @Override
  public void clear() {
    __db.d();
    // The acquired statement is handed back in the outer finally, even when the inner block
    // throws.
    k _stmt = __preparedStmtOfClear.b();
    try {
      __db.e();
      try {
        _stmt.q();
        __db.z();
      } finally {
        __db.i();
      }
    } finally {
      __preparedStmtOfClear.h(_stmt);
    }
  }

  @Override
  public List<BPRecord> getAll() {
    // Rows with equal time come back in no defined order, while the bs_record getAll breaks such
    // ties by _id.
    final String _sql = "SELECT * FROM bp_record ORDER BY time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.p(_sql, 0);
    __db.d();
    final Cursor _cursor = w1.b_2.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSystolicBp = w1.a_2.e(_cursor, "systolic_bp");
      final int _cursorIndexOfDiastolicBp = w1.a_2.e(_cursor, "diastolic_bp");
      final int _cursorIndexOfPulse = w1.a_2.e(_cursor, "pulse");
      final int _cursorIndexOfTime = w1.a_2.e(_cursor, "time");
      final int _cursorIndexOfNotes = w1.a_2.e(_cursor, "notes");
      final int _cursorIndexOfLongNote = w1.a_2.e(_cursor, "long_note");
      final int _cursorIndexOfId = w1.a_2.e(_cursor, "_id");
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
        _item = new BPRecord(_tmpSystolicBP,_tmpDiastolicBP,_tmpPulse,_tmpTime,_tmpNotes,_tmpLongNote,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed even if reading a row throws.
      _cursor.close();
      _statement.D();
    }
  }
}
