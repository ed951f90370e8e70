/*
 * Declares the Room database holding the pill and measurement reminder tables at schema version 3,
 * reached through RemindDao. It exposes one shared instance, built by DatabaseHolder with the two
 * step-by-step migrations.
 */
package com.calvidex.bloodsugar.modules.remind.data;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.data.remind.RemindDao;

import com.calvidex.cnframework.HBApplication;

import kotlin.jvm.internal.Intrinsics;

@Database(entities = {PillRemindData.class, BSMeasureRemindData.class}, version = 3, exportSchema = false)
public abstract class RemindDataBase extends RoomDatabase {

    public abstract RemindDao getRemindDao();

    public static final class DatabaseHolder {
        public static final RemindDataBase database;
        static {
            // Built once, when DatabaseHolder is first used. JVM class initialisation makes this
            // single and thread-safe. HBApplication.Companion.getContext() must already be available at that
            // point.
            database = Room
                    .databaseBuilder(HBApplication.Companion.getContext(), RemindDataBase.class, "PillRemindData.db")
                    .fallbackToDestructiveMigration()
                    .addMigrations(MIGRATION_1_2)
                    .addMigrations(MIGRATION_2_3)
                    .allowMainThreadQueries()
                    .build();
        }
    }

    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // The new measurement table lacks repeat at this step. MIGRATION_2_3 adds it, so a
            // version 1 database reaches the full version 3 shape only after both steps.
            database.execSQL("CREATE TABLE IF NOT EXISTS `bs_measure_remind_data` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `remind_time` TEXT NOT NULL, `remind_desc` TEXT NOT NULL, `enable` INTEGER NOT NULL)");
            // Existing pill rows get enable 1.
            database.execSQL("ALTER TABLE pill_remind_data ADD COLUMN enable INTEGER DEFAULT 1 NOT NULL;");
        }
    };

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // Existing rows in both tables default to all seven day codes.
            database.execSQL("ALTER TABLE bs_measure_remind_data ADD COLUMN repeat TEXT DEFAULT 'SU,MO,TU,WE,TH,FR,SA' NOT NULL;");
            database.execSQL("ALTER TABLE pill_remind_data ADD COLUMN repeat TEXT DEFAULT 'SU,MO,TU,WE,TH,FR,SA' NOT NULL;");
        }
    };

    // 必须在两个迁移初始化之后再创建数据库
    public static final RemindDataBase instance = DatabaseHolder.database;
}
