/*
 * Room database for the single table bs_record at schema version 2, whose long_note column carries
 * an empty-string default. createOpenHelper supplies a RoomOpenHelper delegate that creates,
 * drops, opens and checks that table, and passes it to the configured helper factory. On open, the
 * connection is stored in mDatabase and the invalidation tracker, watching bs_record, is started.
 * recordDao builds one shared DAO on its first call, and clearAllTables relies on it. No auto
 * migrations are declared.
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

import app.track.storage.BSRecordDao;
import app.track.storage.BSRecordDaoImpl;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BSRecordDataBase_Impl extends BSRecordDataBase {
    // Volatile so the double-checked lazy init in the DAO getter publishes a fully built instance.
    public volatile BSRecordDao _bSRecordDao;

    // Nothing touches the file here: the delegate's callbacks fire when the returned helper first
    // opens the database.
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The first hash string must equal the one written into room_master_table below; the
        // CREATE statement, the check in onValidateSchema and both hashes change together.
        final RoomOpenHelper db = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // long_note has DEFAULT '', which onValidateSchema must repeat as "''"; dropping
                // either side makes validation fail.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `bs_record` (`bs_value` REAL NOT NULL, `status` INTEGER NOT NULL, `time` INTEGER NOT NULL, `notes` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `long_note` TEXT NOT NULL DEFAULT '')");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Key 42 is fixed and INSERT OR REPLACE overwrites it, so room_master_table holds
                // at most one hash row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b0ae3f79263d46afd61df14232a4f49b')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Callbacks are told of the destructive migration only after bs_record is gone.
                _db.execSQL("DROP TABLE IF EXISTS `bs_record`");
                final List _callbacks = BSRecordDataBase_Impl.this.mCallbacks;
                // mCallbacks stays null if no callback was registered, and each loop checks for
                // that.
                if (_callbacks != null) {
                    Iterator _iterator = _callbacks.iterator();
                    while (_iterator.hasNext()) {
                        ((RoomDatabase.Callback) _iterator.next()).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                final List _callbacks = BSRecordDataBase_Impl.this.mCallbacks;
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
                BSRecordDataBase_Impl.this.mDatabase = _db;
                // Tracker setup comes before the callbacks, so it is ready before any of them use
                // the connection.
                BSRecordDataBase_Impl.this.internalInitInvalidationTracker(_db);
                final List _callbacks = BSRecordDataBase_Impl.this.mCallbacks;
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
                // Expected bs_record shape, with a name, type affinity, NOT NULL flag, primary key
                // position and default for each column. _id has key position 1, and only long_note
                // has a default.
                final HashMap<String, TableInfo.Column> _columnsBsRecord = new HashMap<String, TableInfo.Column>(6);
                _columnsBsRecord.put("bs_value", new TableInfo.Column("bs_value", "REAL", true, 0, null, 1));
                _columnsBsRecord.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsBsRecord.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                _columnsBsRecord.put("notes", new TableInfo.Column("notes", "TEXT", true, 0, null, 1));
                _columnsBsRecord.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsBsRecord.put("long_note", new TableInfo.Column("long_note", "TEXT", true, 0, "''", 1));
                final HashSet _foreignKeysBsRecord = new HashSet(0);
                final HashSet _indicesBsRecord = new HashSet(0);
                final TableInfo _infoBsRecord = new TableInfo("bs_record", _columnsBsRecord, _foreignKeysBsRecord, _indicesBsRecord);
                // Reads the live table. Differences in columns, foreign keys or indices fail
                // validation, and the message shows the expected and found descriptions side by
                // side.
                final TableInfo _existingBsRecord = TableInfo.read(_db, "bs_record");
                if (!_infoBsRecord.equals(_existingBsRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "bs_record(com.calvidex.bloodsugar.main.track.data.BSRecord).\n"
                            + " Expected:\n" + _infoBsRecord + "\n"
                            + " Found:\n" + _existingBsRecord);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "b0ae3f79263d46afd61df14232a4f49b", "3f8d272f3c3fcf60f8d05ee8c428f61e");
        // Context and file name come from config, while db provides the schema callbacks.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(db).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Invalidation covers bs_record alone, and the shadow table and view maps are empty.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "bs_record");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO's required types come from BSRecordDaoImpl.getRequiredTypes, keyed by the
        // BSRecordDao interface.
        _typeConvertersMap.put(BSRecordDao.class, BSRecordDaoImpl.getRequiredTypes());
        return _typeConvertersMap;
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends Object>> _autoMigrationSpecsSet = new HashSet<Class<? extends Object>>();
        // No auto migration specs or auto migrations exist for this database, so both collections
        // are empty.
        return _autoMigrationSpecsSet;
    }

    @Override
    public List getAutoMigrations(Map autoMigrationSpecs) {
        final List _autoMigrations = new ArrayList();
        return _autoMigrations;
    }

    @Override
    public void clearAllTables() {
        // Clearing goes through the DAO's clear, so its effect is whatever that method deletes.
        recordDao().clear();
    }

    @Override
    public BSRecordDao recordDao() {
        // The unlocked read serves every call after the first. Inside the lock, the repeated null
        // check ensures only one BSRecordDaoImpl is ever assigned.
        if (_bSRecordDao != null) {
            return _bSRecordDao;
        } else {
            synchronized(this) {
                if(_bSRecordDao == null) {
                    _bSRecordDao = new BSRecordDaoImpl(this);
                }
                return _bSRecordDao;
            }
        }
    }
}
