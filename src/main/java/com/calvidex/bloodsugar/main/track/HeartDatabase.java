package com.calvidex.bloodsugar.main.track;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * Changing HeartEntity requires raising the version together with a migration.
 */
@Database(entities = {HeartEntity.class}, version = 1, exportSchema = false)
public abstract class HeartDatabase extends RoomDatabase {
    public abstract HeartRecordDao heartRecordDao();
}
