/*
 * Converts tracked records to and from standalone SQLite backup files, and loads records from or
 * restores them into local storage. writeBackup builds a new database file with one table for the
 * record kind and inserts every row in a single transaction. readBackup opens such a file
 * read-only, checks its integrity, its version and each row's ranges, and returns a
 * RecordCollection only if everything passes. loadRecords and insertData send blood pressure
 * through BPRecordDataBase and every other kind through HealthRecordStore, posting callbacks and
 * change notifications to SettingsDataState.mainHandler. When merging blood-pressure records,
 * recordKey decides which ones count as duplicates.
 */
package com.calvidex.bloodsugar.main.settings.data

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.calvidex.bloodsugar.main.analysis.NoteFormatter
import com.calvidex.bloodsugar.main.track.HealthRecord
import com.calvidex.bloodsugar.main.track.HealthRecordStore
import com.calvidex.bloodsugar.main.track.RecordKind
import com.calvidex.bloodsugar.main.track.RecordValidator
import com.calvidex.bloodsugar.main.track.data.BPRecord
import com.calvidex.bloodsugar.main.track.data.BPRecordDataBase
import com.calvidex.bloodsugar.main.track.data.BPRecordHelper
import com.calvidex.bloodsugar.main.track.data.BSRecordHelper
import java.io.File

object SettingsRecordData {
    fun writeBackup(file: File, data: RecordCollection) {
        // The target must not exist yet, so CREATE TABLE never meets an existing table; require
        // throws IllegalArgumentException before any file is opened.
        require(!file.exists())
        // Empty collections and collections above 50,000 records are refused, matching the row
        // limit readBackup enforces when reading.
        require(data.recordCount in 1..50_000) {
            "云端单次最多备份 50000 条记录，请使用 CSV 导出保存"
        }
        val database = SQLiteDatabase.openOrCreateDatabase(file, null)
        try {
            val table = tableName(data.kind)
            // Only the kind-specific columns vary; the CREATE statement appends time, notes,
            // long_note and _id, so every table has the names readBackup looks up.
            val columns = when (data.kind) {
                RecordKind.BLOOD_PRESSURE -> "systolic_bp INTEGER NOT NULL, diastolic_bp INTEGER NOT NULL, pulse INTEGER NOT NULL"
                RecordKind.GLUCOSE -> "bs_value REAL NOT NULL, status INTEGER NOT NULL"
                RecordKind.HEART_RATE -> "pulse INTEGER NOT NULL, hrv INTEGER NOT NULL, pressure REAL NOT NULL, energy REAL NOT NULL"
                RecordKind.WEIGHT -> "weight REAL NOT NULL, height REAL NOT NULL"
            }
            database.execSQL("CREATE TABLE $table ($columns, time INTEGER NOT NULL, notes TEXT NOT NULL, long_note TEXT NOT NULL, _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            // Sets SQLite user_version to 2 for blood pressure and glucose and 1 otherwise;
            // readBackup accepts 1 up to this same per-kind maximum.
            database.version = if (data.kind == RecordKind.BLOOD_PRESSURE || data.kind == RecordKind.GLUCOSE) 2 else 1
            // All inserts share one transaction: if insertOrThrow fails on any row,
            // setTransactionSuccessful is skipped and endTransaction rolls back every row.
            database.beginTransaction()
            try {
                data.bp.forEach { record ->
                    val values = ContentValues().apply {
                        put("systolic_bp", record.systolic)
                        put("diastolic_bp", record.diastolic)
                        put("pulse", record.pulse)
                        put("time", record.time)
                        put("notes", record.notes)
                        put("long_note", record.longNote)
                    }
                    database.insertOrThrow(table, null, values)
                }
                data.health.forEach { record ->
                    val values = ContentValues().apply {
                        when (data.kind) {
                            RecordKind.GLUCOSE -> {
                                put("bs_value", record.value)
                                put("status", record.status)
                            }
                            RecordKind.WEIGHT -> {
                                put("weight", record.value)
                                put("height", record.height)
                            }
                            RecordKind.HEART_RATE -> {
                                // The stored pulse is an integer, so the float value is truncated
                                // toward zero, e.g. 72.9 is written as 72.
                                put("pulse", record.value.toInt())
                                put("hrv", record.hrv)
                                put("pressure", record.pressure)
                                put("energy", record.energy)
                            }
                            RecordKind.BLOOD_PRESSURE -> Unit
                        }
                        put("time", record.time)
                        put("notes", record.notes)
                        put("long_note", record.longNote)
                    }
                    database.insertOrThrow(table, null, values)
                }
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            // Closing in the outer finally releases the file even when CREATE TABLE or the
            // transaction throws.
            database.close()
        }
    }

    // Reads and validates a backup database; any invalid row rejects the whole file.
    fun readBackup(file: File, kind: RecordKind): RecordCollection {
        // Accepts 1 byte up to 64 MiB (64 × 1024 × 1024 = 67,108,864), so empty or oversized files
        // are rejected before SQLite opens them.
        require(file.length() in 1..67_108_864L) { "云端备份文件大小无效" }
        val bloodPressure = mutableListOf<BPRecord>()
        val health = mutableListOf<HealthRecord>()
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { database ->
            database.rawQuery("PRAGMA quick_check", null).use { cursor ->
                require(cursor.moveToFirst() && cursor.getString(0) == "ok") { "备份文件已损坏，未修改本地记录" }
            }
            // Mirrors the version writeBackup sets, so a file written for one kind is accepted for
            // that same kind.
            val maximumVersion = if (kind == RecordKind.BLOOD_PRESSURE || kind == RecordKind.GLUCOSE) 2 else 1
            require(database.version in 1..maximumVersion) { "备份版本不兼容，请更新应用" }
            // ORDER BY time makes the returned lists ascending by time, whatever order the rows
            // were inserted in.
            database.rawQuery("SELECT * FROM ${tableName(kind)} ORDER BY time", null).use { cursor ->
                while (cursor.moveToNext()) {
                    // The count is checked before each row is added, so at most 50,000 rows are
                    // accepted and a 50,001st row throws.
                    require(bloodPressure.size + health.size < 50_000) { "备份记录过多" }
                    val time = cursor.getLongColumn("time")
                    // Time must be positive and no later than the device clock at the moment of
                    // reading.
                    require(time > 0 && time <= System.currentTimeMillis()) { "备份时间无效" }
                    // Note columns go through getStringColumn, so a missing column or NULL yields
                    // an empty string, whereas a missing numeric column throws.
                    val notes = cursor.getStringColumn("notes")
                    val longNote = cursor.getStringColumn("long_note")
                    if (kind == RecordKind.BLOOD_PRESSURE) {
                        val systolic = cursor.getLongColumn("systolic_bp").toInt()
                        val diastolic = cursor.getLongColumn("diastolic_bp").toInt()
                        val pulse = cursor.getLongColumn("pulse").toInt()
                        // Example: 120/80 with pulse 70 passes, while 80/80 fails because systolic
                        // must be strictly greater than diastolic.
                        require(systolic in 30..300 && diastolic in 20..250 && systolic > diastolic && pulse in 0..250) { "备份包含无效血压值" }
                        bloodPressure += BPRecord(systolic, diastolic, pulse, time, notes, longNote)
                    } else {
                        // Glucose falls to the else branch and reads bs_value.
                        val valueColumn = when (kind) {
                            RecordKind.WEIGHT -> "weight"
                            RecordKind.HEART_RATE -> "pulse"
                            else -> "bs_value"
                        }
                        val value = cursor.getFloatColumn(valueColumn)
                        // Columns a kind lacks get fixed defaults (status 1, height 0,
                        // hrv/pressure/energy 0), and these defaults fall inside the shared checks
                        // below.
                        val status = if (kind == RecordKind.GLUCOSE) cursor.getLongColumn("status").toInt() else 1
                        val height = if (kind == RecordKind.WEIGHT) cursor.getFloatColumn("height") else 0f
                        val hrv = if (kind == RecordKind.HEART_RATE) cursor.getLongColumn("hrv").toInt() else 0
                        val pressure = if (kind == RecordKind.HEART_RATE) cursor.getFloatColumn("pressure") else 0f
                        val energy = if (kind == RecordKind.HEART_RATE) cursor.getFloatColumn("energy") else 0f
                        // One require covers every field; the isFinite checks reject NaN and
                        // infinity in the float columns.
                        require(RecordValidator.isValidValue(kind, value) && status in 1..8 && height.isFinite() && height in 0f..300f && hrv in 0..1000 && pressure.isFinite() && energy.isFinite()) { "备份包含无效测量值" }
                        health += HealthRecord(kind, value, time, height = height, status = status, hrv = hrv, pressure = pressure, energy = energy, notes = notes, longNote = longNote)
                    }
                }
            }
        }
        // A valid table with no rows is rejected, so a restore never replaces local data with an
        // empty set.
        require(bloodPressure.isNotEmpty() || health.isNotEmpty()) { "云端备份没有记录，未覆盖本地数据" }
        return RecordCollection(kind, bloodPressure, health)
    }

    fun resolveBackupTemplate(template: String, kind: RecordKind): String {
        require(template.isNotBlank()) { "云端备份地址不可用" }
        val count = template.count { it == '*' }
        return when {
            count == 1 -> template.replace("*", databaseFileName(kind))
            '*' in template || kind != RecordKind.GLUCOSE -> throw IllegalArgumentException("当前账号的云端备份暂仅支持血糖，请先使用导出文件保存此类记录")
            else -> template
        }
    }

    fun databaseFileName(kind: RecordKind): String = when (kind) {
        RecordKind.BLOOD_PRESSURE -> "BPRecord.db"
        RecordKind.GLUCOSE -> "BSRecord.db"
        RecordKind.HEART_RATE -> "HeartRateRecord.db"
        RecordKind.WEIGHT -> "WeightRecord.db"
    }

    /**
     * Both writeBackup and readBackup use these names, so a backup is readable only under the kind
     * it was written for.
     */
    fun tableName(kind: RecordKind): String = when (kind) {
        RecordKind.BLOOD_PRESSURE -> "bp_record"
        RecordKind.GLUCOSE -> "bs_record"
        RecordKind.HEART_RATE -> "heartrate_record"
        RecordKind.WEIGHT -> "weight_record"
    }

    /**
     * Blood pressure is read on backgroundExecutor and delivered through mainHandler; other kinds
     * defer to HealthRecordStore.fetchRecords and its callback threading.
     */
    fun loadRecords(kind: RecordKind, callback: (Result<RecordCollection>) -> Unit) {
        if (kind == RecordKind.BLOOD_PRESSURE) {
            SettingsDataState.backgroundExecutor.execute { loadBloodPressure(kind, callback) }
        } else {
            HealthRecordStore.fetchRecords(kind) { result ->
                callback(result.map { records -> RecordCollection(kind, health = records) })
            }
        }
    }

    fun loadBloodPressure(kind: RecordKind, callback: (Result<RecordCollection>) -> Unit) {
        val result = runCatching {
            // runCatching turns any DAO exception into a failed Result, so the callback still runs
            // instead of the executor task throwing.
            RecordCollection(kind, ArrayList(BPRecordDataBase.instance.bpRecordDao().getAll().map { it.copy() }))
        }
        SettingsDataState.mainHandler.post { deliverResult(callback, result) }
    }

    fun deliverResult(callback: (Result<RecordCollection>) -> Unit, result: Result<RecordCollection>) {
        callback(result)
    }

    /**
     * Returns the number of rows actually inserted; only blood pressure and glucose post a change
     * notification afterwards.
     */
    fun insertData(data: RecordCollection, replace: Boolean): Int {
        if (data.kind == RecordKind.BLOOD_PRESSURE) {
            val inserted = insertBloodPressure(BPRecordDataBase.instance, data.bp, replace)
            SettingsDataState.mainHandler.post { notifyBloodPressureChanged() }
            return inserted
        }
        val inserted = HealthRecordStore.insertRecords(
            data.kind,
            data.health,
            replace,
        )
        if (data.kind == RecordKind.GLUCOSE) {
            SettingsDataState.mainHandler.post { notifyGlucoseChanged() }
        }
        return inserted
    }

    fun insertBloodPressure(database: BPRecordDataBase, records: List<BPRecord>, replace: Boolean): Int {
        val dao = database.bpRecordDao()
        var inserted = 0
        // Clearing and inserting share one Room transaction, so a failure leaves the previous rows
        // in place.
        database.runInTransaction(Runnable {
            // In merge mode the keys of existing rows are collected; Set.add returns false for a
            // repeat, so records matching a stored row or an earlier record in the same list are
            // skipped. Replace mode inserts every record.
            val existing = if (replace) mutableSetOf() else dao.getAll().map(::recordKey).toMutableSet()
            if (replace) dao.clear()
            records.forEach { record ->
                if (replace || existing.add(recordKey(record))) {
                    /**
                     * Resetting id to 0 lets the database assign a new key rather than reusing the
                     * key the record came with.
                     */
                    dao.insert(record.copy(id = 0))
                    inserted++
                }
            }
        })
        return inserted
    }

    // Duplicate-detection key: time truncated to the minute and both notes merged into one line.
    fun recordKey(record: BPRecord): BPRecord =
        record.copy(time = record.time / 60_000 * 60_000, notes = "", longNote = NoteFormatter.format(record.notes, record.longNote).trim().replace('\r', ' ').replace('\n', ' ').replace(',', '，'), id = 0)

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException for a missing column, which makes
     * readBackup reject files lacking a required column.
     */
    fun Cursor.getLongColumn(name: String): Long =
        getLong(getColumnIndexOrThrow(name))

    fun Cursor.getFloatColumn(name: String): Float =
        getFloat(getColumnIndexOrThrow(name))

    fun Cursor.getStringColumn(name: String): String {
        // getColumnIndex returns -1 when the column is absent, which selects the empty-string
        // fallback.
        val index = getColumnIndex(name)
        return if (index >= 0) getString(index).orEmpty() else ""
    }

    fun notifyGlucoseChanged() {
        // Always reports the change as ChangeType.INIT.
        BSRecordHelper.notifyChanged(BSRecordHelper.ChangeType.INIT)
    }

    fun notifyBloodPressureChanged() {
        BPRecordHelper.notifyChanged()
    }
}
