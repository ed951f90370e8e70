/*
 * Room database backing the single table bp_record at schema version 2. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates, drops, opens and validates that table, then hands it to
 * the configured SQLite helper factory. Opening the database stores the connection in mDatabase
 * and starts the invalidation tracker, which watches bp_record. The DAO is created lazily once and
 * shared by all callers, and clearAllTables goes through it. No auto migrations or auto migration
 * specs are declared.
 */
package com.calvidex.bloodsugar.main.track.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.track.storage.BPRecordDao;
import app.track.storage.BPRecordDaoImpl;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BPRecordDataBase_Impl extends BPRecordDataBase {
    // Volatile so the double-checked lazy init in the DAO getter publishes a fully built instance.
    public volatile BPRecordDao _bPRecordDao;

    // Only builds the helper: the schema callbacks run later, when the returned helper first opens
    // the database file.
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The first hash string must equal the one written into room_master_table below; change
        // the schema, the CREATE statement, the check in onValidateSchema and both hashes together.
        final RoomOpenHelper db = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Column names, types and NOT NULL flags must match onValidateSchema exactly. Here long_note has
                // no default, unlike in bs_record.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `bp_record` (`systolic_bp` INTEGER NOT NULL, `diastolic_bp` INTEGER NOT NULL, `pulse` INTEGER NOT NULL, `time` INTEGER NOT NULL, `notes` TEXT NOT NULL, `long_note` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed key 42 with INSERT OR REPLACE keeps a single hash row, so repeated
                // runs overwrite it instead of adding rows.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '03eb5946d81984ad9db28e0f31f7c05d')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // The table is dropped before the callbacks hear onDestructiveMigration, so they
                // see the database without it.
                _db.execSQL("DROP TABLE IF EXISTS `bp_record`");
                // mCallbacks is null when no callback was registered, so each loop over it is
                // guarded.
                final List _callbacks = BPRecordDataBase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    Iterator _iterator = _callbacks.iterator();
                    while (_iterator.hasNext()) {
                        ((RoomDatabase.Callback) _iterator.next()).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                final List _callbacks = BPRecordDataBase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    Iterator _iterator = _callbacks.iterator();
                    while (_iterator.hasNext()) {
                        ((RoomDatabase.Callback) _iterator.next()).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is assigned before the invalidation tracker and the callbacks run.
                BPRecordDataBase_Impl.this.mDatabase = _db;
                // The tracker is set up on this connection before the callbacks run, so it is
                // ready before any of them use the database.
                BPRecordDataBase_Impl.this.internalInitInvalidationTracker(_db);
                final List _callbacks = BPRecordDataBase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    Iterator _iterator = _callbacks.iterator();
                    while (_iterator.hasNext()) {
                        ((RoomDatabase.Callback) _iterator.next()).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Expected shape of bp_record. Each Column takes a name, type affinity, NOT NULL
                // flag, primary key position and default. Only _id has position 1, and no column
                // has a default.
                final HashMap<String, TableInfo.Column> _columnsBpRecord = new HashMap<String, TableInfo.Column>(7);
                _columnsBpRecord.put("systolic_bp", new TableInfo.Column("systolic_bp", "INTEGER", true, 0, null, 1));
                _columnsBpRecord.put("diastolic_bp", new TableInfo.Column("diastolic_bp", "INTEGER", true, 0, null, 1));
                _columnsBpRecord.put("pulse", new TableInfo.Column("pulse", "INTEGER", true, 0, null, 1));
                _columnsBpRecord.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                _columnsBpRecord.put("notes", new TableInfo.Column("notes", "TEXT", true, 0, null, 1));
                _columnsBpRecord.put("long_note", new TableInfo.Column("long_note", "TEXT", true, 0, null, 1));
                _columnsBpRecord.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                final HashSet _foreignKeysBpRecord = new HashSet(0);
                final HashSet _indicesBpRecord = new HashSet(0);
                final TableInfo _infoBpRecord = new TableInfo("bp_record", _columnsBpRecord, _foreignKeysBpRecord, _indicesBpRecord);
                // Reads the table as it exists in the file. Any difference in columns, foreign
                // keys or indices fails validation, and the message carries both descriptions.
                final TableInfo _existingBpRecord = TableInfo.read(_db, "bp_record");
                if (!_infoBpRecord.equals(_existingBpRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "bp_record(com.calvidex.bloodsugar.main.track.data.BPRecord).\n"
                            + " Expected:\n" + _infoBpRecord + "\n"
                            + " Found:\n" + _existingBpRecord);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "03eb5946d81984ad9db28e0f31f7c05d", "60ad37230170d52712c9e78a631035f6");
        // The helper takes its file name and context from config, and db supplies the create,
        // upgrade and open callbacks.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(db).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only bp_record is tracked, and there are no shadow tables or views to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "bp_record");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO's required types come from BPRecordDaoImpl.getRequiredTypes, keyed by the DAO
        // interface.
        _typeConvertersMap.put(BPRecordDao.class, BPRecordDaoImpl.getRequiredTypes());
        return _typeConvertersMap;
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        // This database declares no auto migration specs and no auto migrations, so both
        // collections are empty.
        final HashSet<Class<? extends Object>> _autoMigrationSpecsSet = new HashSet<Class<? extends Object>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List getAutoMigrations(Map autoMigrationSpecs) {
        final List _autoMigrations = new ArrayList();
        return _autoMigrations;
    }

    @Override
    public void clearAllTables() {
        // Clearing is delegated to the DAO's clear, so it removes only what that method deletes.
        bpRecordDao().clear();
    }

    @Override
    public BPRecordDao bpRecordDao() {
        // The fast path reads the volatile field without locking. The second null check inside the
        // lock stops two racing threads from each creating a DAO.
        if (_bPRecordDao != null) {
            return _bPRecordDao;
        } else {
            synchronized(this) {
                if(_bPRecordDao == null) {
                    _bPRecordDao = new BPRecordDaoImpl(this);
                }
                return _bPRecordDao;
            }
        }
    }
}
