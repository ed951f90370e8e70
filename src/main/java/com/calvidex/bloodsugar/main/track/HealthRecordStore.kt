/*
 * Routes glucose, weight and heart-rate reads and writes to three separate Room databases,
 * converting between their entities and the shared HealthRecord shape, and refuses blood pressure.
 * The asynchronous calls queue their work on one background thread, so they run one at a time in
 * submission order. Each wraps any exception in a Result and posts that Result to the main thread.
 * insertRecords differs: it runs synchronously on the caller's thread inside one transaction and
 * returns how many records it wrote. Successful deletes and async inserts of glucose also tell
 * BSRecordHelper that the data changed.
 */
package com.calvidex.bloodsugar.main.track

import android.os.Handler
import android.os.Looper
import androidx.room.Room
import androidx.room.RoomDatabase
import com.calvidex.bloodsugar.main.track.data.BSRecord
import com.calvidex.bloodsugar.main.track.data.BSRecordDataBase
import com.calvidex.bloodsugar.main.track.data.BSRecordHelper
import com.calvidex.cnframework.HBApplication
import java.util.concurrent.Executors

/**
 * Executes health CRUD work away from the main thread and returns callbacks on the main thread.
 */
object HealthRecordStore {
    /**
     * A single worker thread means fetches, deletes and async inserts never overlap and finish in
     * the order they were queued.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val glucose by lazy { BSRecordDataBase.getInstance() }
    /**
     * Each database is built on first use; lazy's default synchronized mode yields one instance
     * even if several threads touch it first.
     */
    private val weight by lazy {
        Room.databaseBuilder(
            HBApplication.context,
            WeightDatabase::class.java,
            "WeightRecord.db"
        ).build()
    }
    private val heart by lazy {
        Room.databaseBuilder(
            HBApplication.context,
            HeartDatabase::class.java,
            "HeartRateRecord.db"
        ).build()
    }

    /**
     * Reading any of these accessors triggers the lazy build on the thread that reads it first.
     */
    val glucoseDatabase: BSRecordDataBase get() = glucose
    val weightDatabase: WeightDatabase get() = weight
    val heartDatabase: HeartDatabase get() = heart

    /**
     * Records come newest first. Errors, including the blood pressure case, reach the callback as a
     * failed Result on the main thread instead of being thrown.
     */
    fun fetchRecords(kind: RecordKind, callback: (Result<List<HealthRecord>>) -> Unit) {
        // The work is only queued here; the method returns at once and the result arrives later
        // through the callback.
        executor.execute {
            val result = runCatching {
                // sortedByDescending is stable, so records sharing a timestamp keep the order the
                // DAO returned them in.
                when (kind) {
                    RecordKind.GLUCOSE -> glucoseDatabase.recordDao().getAll().map {
                        HealthRecord(
                            kind = kind,
                            value = it.value,
                            time = it.time,
                            recordId = it.id,
                            status = it.status,
                            notes = it.notes,
                            longNote = it.longNote
                        )
                    }
                    // Weight and heart rows map their notes and longNote columns crosswise into
                    // HealthRecord; writeRecord applies the same crossing, so a round trip keeps
                    // each text in its field.
                    RecordKind.WEIGHT -> weightDatabase.weightRecordDao().getAll().map {
                        HealthRecord(
                            kind = kind,
                            value = it.weight,
                            time = it.time,
                            recordId = it.id,
                            height = it.height,
                            notes = it.longNote,
                            longNote = it.notes
                        )
                    }
                    // Pulse is stored as an integer and widened to Float here; writers truncate it
                    // back with toInt, so 72.9 is stored as 72.
                    RecordKind.HEART_RATE -> heartDatabase.heartRecordDao().getAll().map {
                        HealthRecord(
                            kind = kind,
                            value = it.pulse.toFloat(),
                            time = it.time,
                            recordId = it.id,
                            notes = it.longNote,
                            hrv = it.hrv,
                            pressure = it.pressure,
                            energy = it.energy,
                            longNote = it.notes
                        )
                    }
                    RecordKind.BLOOD_PRESSURE -> error("Blood pressure keeps its original repository")
                }.sortedByDescending { it.time }
            }
            // Posted on failure as well, so the caller gets exactly one callback per fetch.
            mainHandler.post { callback(result) }
        }
    }

    /**
     * Does not use the worker executor, so it blocks whichever thread calls it. If any step
     * throws, the transaction rolls back, including a clear, and the exception reaches the caller
     * instead of a count.
     */
    fun insertRecords(
        kind: RecordKind,
        records: List<HealthRecord>,
        replaceExisting: Boolean,
        databaseOverride: RoomDatabase? = null
    ): Int {
        // Every record must be of the given kind, or IllegalArgumentException is thrown; an empty
        // list passes, and with replaceExisting it still clears the table and returns 0.
        require(records.all { it.kind == kind })
        // An override is cast below to the database class for kind, so it must be of that class or
        // a ClassCastException aborts the transaction.
        val db = databaseOverride ?: when (kind) {
            RecordKind.GLUCOSE -> glucoseDatabase
            RecordKind.WEIGHT -> weightDatabase
            RecordKind.HEART_RATE -> heartDatabase
            else -> error("Unsupported collection")
        }
        var imported = 0
        db.runInTransaction {
            // Stored rows are read without their ids so they can be keyed the same way as incoming
            // records.
            val existingRecords = when (kind) {
                RecordKind.GLUCOSE -> (db as BSRecordDataBase).recordDao().getAll().map {
                    HealthRecord(
                        kind = kind,
                        value = it.value,
                        time = it.time,
                        status = it.status,
                        notes = it.notes,
                        longNote = it.longNote
                    )
                }
                RecordKind.WEIGHT -> (db as WeightDatabase).weightRecordDao().getAll().map {
                    HealthRecord(
                        kind = kind,
                        value = it.weight,
                        time = it.time,
                        height = it.height,
                        notes = it.longNote,
                        longNote = it.notes
                    )
                }
                RecordKind.HEART_RATE -> (db as HeartDatabase).heartRecordDao().getAll().map {
                    HealthRecord(
                        kind = kind,
                        value = it.pulse.toFloat(),
                        time = it.time,
                        notes = it.longNote,
                        hrv = it.hrv,
                        pressure = it.pressure,
                        energy = it.energy,
                        longNote = it.notes
                    )
                }
                else -> emptyList()
            }
            // Because clearing happens inside the same transaction, a later failed insert restores
            // the old rows.
            if (replaceExisting) {
                when (kind) {
                    RecordKind.GLUCOSE -> (db as BSRecordDataBase).recordDao().clear()
                    RecordKind.WEIGHT -> (db as WeightDatabase).weightRecordDao().clear()
                    RecordKind.HEART_RATE -> (db as HeartDatabase).heartRecordDao().clear()
                    else -> Unit
                }
            }
            // Two records count as duplicates when they match after rounding to the minute and normalizing the text fields.
            fun HealthRecord.minuteKey(): HealthRecord =
                copy(
                    time = time / 60_000 * 60_000,
                    recordId = 0,
                    notes = HealthHistoryData.displayText(this).trim(),
                    pressure = 0f,
                    energy = 0f,
                    longNote = ""
                )

            // When replacing, the set is never consulted and every incoming record is written,
            // repeats included; otherwise the keys of stored rows seed the set.
            val existingKeys = if (replaceExisting) mutableSetOf() else existingRecords.mapTo(mutableSetOf()) { it.minuteKey() }
            records.forEach { source ->
                val record = source.copy(recordId = 0)
                // add returns false for a key already present, so both stored matches and repeats
                // within records are skipped. Example: two glucose readings at 125_000 ms and
                // 170_000 ms with equal value and text both round to 120_000, and only the first
                // is written.
                if (replaceExisting || existingKeys.add(record.minuteKey())) {
                    when (kind) {
                        RecordKind.GLUCOSE -> (db as BSRecordDataBase).recordDao().insert(BSRecord(record.value, record.status, record.time, record.notes, record.recordId, record.longNote))
                        RecordKind.WEIGHT -> (db as WeightDatabase).weightRecordDao().insert(WeightEntity(record.value, record.height, record.time, record.longNote, record.notes))
                        RecordKind.HEART_RATE -> (db as HeartDatabase).heartRecordDao().insert(HeartEntity(record.value.toInt(), record.hrv, record.pressure, record.energy, record.time, record.longNote, record.notes))
                        else -> Unit
                    }
                    imported += 1
                }
            }
        }
        return imported
    }

    /**
     * Only glucose has a change hook here; weight and heart-rate writes notify no one.
     */
    private fun onRecordsChanged(kind: RecordKind) {
        if (kind == RecordKind.GLUCOSE) {
            BSRecordHelper.notifyChanged(BSRecordHelper.ChangeType.INIT)
        }
    }

    /**
     * The removal is queued on the worker; the change hook and then the callback run on the main
     * thread after the DAO call returns.
     */
    fun delete(record: HealthRecord, callback: (Result<Unit>) -> Unit) {
        writeRecord(record, true, callback)
    }

    /**
     * The entity is rebuilt from the HealthRecord, including recordId, so the DAO receives the id
     * of the row to act on.
     */
    private fun writeRecord(record: HealthRecord, delete: Boolean, callback: (Result<Unit>) -> Unit) {
        executor.execute {
            val result = runCatching<Unit> {
                when (record.kind) {
                    RecordKind.GLUCOSE -> {
                        val entity = BSRecord(
                            value = record.value,
                            status = record.status,
                            time = record.time,
                            notes = record.notes,
                            id = record.recordId,
                            longNote = record.longNote
                        )
                        if (delete) glucoseDatabase.recordDao().delete(entity) else glucoseDatabase.recordDao().insert(entity)
                    }
                    RecordKind.WEIGHT -> {
                        val entity = WeightEntity(
                            time = record.time,
                            weight = record.value,
                            notes = record.longNote,
                            longNote = record.notes,
                            height = record.height,
                            id = record.recordId
                        )
                        if (delete) weightDatabase.weightRecordDao().delete(entity) else weightDatabase.weightRecordDao().insert(entity)
                    }
                    RecordKind.HEART_RATE -> {
                        val entity = HeartEntity(
                            time = record.time,
                            pulse = record.value.toInt(),
                            notes = record.longNote,
                            longNote = record.notes,
                            hrv = record.hrv,
                            pressure = record.pressure,
                            energy = record.energy,
                            id = record.recordId
                        )
                        if (delete) heartDatabase.heartRecordDao().delete(entity) else heartDatabase.heartRecordDao().insert(entity)
                    }
                    RecordKind.BLOOD_PRESSURE -> error("Blood pressure keeps its original repository")
                }
            }
            // Listeners are notified before the caller's callback, and only when the write
            // succeeded.
            mainHandler.post {
                if (result.isSuccess) {
                    onRecordsChanged(record.kind)
                }
                callback(result)
            }
        }
    }

    /**
     * Unlike insertRecords, this keeps the given recordId and applies no duplicate check. The id
     * the DAO insert returns is narrowed with toInt and placed into a copy of the record, and that
     * copy is what the callback receives.
     */
    fun insertRecordAsync(record: HealthRecord, callback: (Result<HealthRecord>) -> Unit) {
        executor.execute {
            val result = runCatching {
                val id = when (record.kind) {
                    RecordKind.GLUCOSE -> glucoseDatabase.recordDao().insert(BSRecord(record.value, record.status, record.time, record.notes, record.recordId, record.longNote))
                    RecordKind.WEIGHT -> weightDatabase.weightRecordDao().insert(WeightEntity(record.value, record.height, record.time, record.longNote, record.notes, record.recordId))
                    RecordKind.HEART_RATE -> heartDatabase.heartRecordDao().insert(HeartEntity(record.value.toInt(), record.hrv, record.pressure, record.energy, record.time, record.longNote, record.notes, record.recordId))
                    RecordKind.BLOOD_PRESSURE -> error("Blood pressure keeps its original repository")
                }
                record.copy(recordId = id.toInt())
            }
            mainHandler.post {
                if (result.isSuccess) {
                    onRecordsChanged(record.kind)
                }
                callback(result)
            }
        }
    }
}
