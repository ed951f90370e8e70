package com.calvidex.bloodsugar.main.track;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * Room requires raising the version whenever WeightEntity's schema changes.
 */
@Database(entities = {WeightEntity.class}, version = 1, exportSchema = false)
public abstract class WeightDatabase extends RoomDatabase {
    public abstract WeightDao weightRecordDao();
}
