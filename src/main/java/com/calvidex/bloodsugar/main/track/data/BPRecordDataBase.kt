/*
 * Holds the single Room database for blood-pressure records and hands out its DAO through
 * instance.
 */
package com.calvidex.bloodsugar.main.track.data

import androidx.room.Room
import androidx.room.RoomDatabase
import app.track.storage.BPRecordDao
import com.calvidex.cnframework.HBApplication

/** The blood-pressure database BPRecord.db; Room builds BPRecordDataBase_Impl. */
abstract class BPRecordDataBase : RoomDatabase() {
    abstract fun bpRecordDao(): BPRecordDao

    companion object {
        @JvmStatic
        val instance: BPRecordDataBase by lazy {
            // Built once, on first access, and shared after that; lazy is synchronized by default,
            // so callers arriving together at first use get the same database.
            Room.databaseBuilder(HBApplication.context, BPRecordDataBase::class.java, "BPRecord.db").build()
        }
    }
}
