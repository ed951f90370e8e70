/*
 * Holds the single Room database for glucose records; BSRecordHelper reaches its DAO through
 * getInstance.
 */
package com.calvidex.bloodsugar.main.track.data

import androidx.room.Room
import androidx.room.RoomDatabase
import app.track.storage.BSRecordDao
import com.calvidex.cnframework.HBApplication

/** The glucose database BSRecord.db; Room builds BSRecordDataBase_Impl. */
abstract class BSRecordDataBase : RoomDatabase() {
    abstract fun recordDao(): BSRecordDao

    companion object {
        /**
         * Built once, on first access, and shared after that; getInstance only hands out this one
         * object.
         */
        private val database by lazy {
            Room.databaseBuilder(HBApplication.context, BSRecordDataBase::class.java, "BSRecord.db").build()
        }

        @JvmStatic
        fun getInstance(): BSRecordDataBase = database
    }
}
