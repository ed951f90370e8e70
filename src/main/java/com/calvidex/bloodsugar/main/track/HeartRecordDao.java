package com.calvidex.bloodsugar.main.track;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/** Table heartrate_record; an insert with an existing _id replaces that row. */
@Dao
public interface HeartRecordDao {
    @Query("SELECT * FROM heartrate_record ORDER BY time, _id")
    List<HeartEntity> getAll();

    @Query("DELETE FROM heartrate_record")
    void clear();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(HeartEntity entity);

    @Delete
    void delete(HeartEntity entity);
}
