package com.calvidex.bloodsugar.main.track;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/** Table weight_record; an insert with an existing _id replaces that row. */
@Dao
public interface WeightDao {
    @Query("SELECT * FROM weight_record ORDER BY time, _id")
    List<WeightEntity> getAll();

    @Query("DELETE FROM weight_record")
    void clear();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(WeightEntity entity);

    @Delete
    void delete(WeightEntity entity);
}
