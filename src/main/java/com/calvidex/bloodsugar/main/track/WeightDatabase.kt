package com.calvidex.bloodsugar.main.track

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [WeightEntity::class], version = 1, exportSchema = false
)
/**
 * Room requires raising the version whenever WeightEntity's schema changes.
 */
abstract class WeightDatabase : RoomDatabase() {
    abstract fun weightDao(): WeightDao
}
