/*
 * Room generates the implementation. Each reminder table gets one list query plus insert, update
 * and delete.
 */
package app.data.remind;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.calvidex.bloodsugar.modules.remind.data.BSMeasureRemindData;
import com.calvidex.bloodsugar.modules.remind.data.PillRemindData;

import java.util.List;

/** Both reminder tables of RemindDataBase, in the order the reminders were added. */
@Dao
public interface RemindDao {
    @Query("SELECT * FROM bs_measure_remind_data ORDER BY _id")
    List<BSMeasureRemindData> getBsMeasureReminds();

    /**
     * Returns the row id Room assigns to the new row.
     */
    @Insert
    long insertBsMeasureRemind(BSMeasureRemindData remind);

    /**
     * Update and delete find the row by the entity's primary key; a key with no matching row
     * changes nothing.
     */
    @Update
    void updateBsMeasureRemind(BSMeasureRemindData remind);

    @Delete
    void deleteBsMeasureRemind(BSMeasureRemindData remind);

    @Query("SELECT * FROM pill_remind_data ORDER BY _id")
    List<PillRemindData> getPillReminds();

    @Insert
    long insertPillRemind(PillRemindData remind);

    @Update
    void updatePillRemind(PillRemindData remind);

    @Delete
    void deletePillRemind(PillRemindData remind);
}
