package app.track.storage;

import androidx.room.Delete;

import com.calvidex.bloodsugar.main.track.data.BSRecord;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Data Access Object for BS Record entity in the database.
 */
public interface BSRecordDao {
    /**
     * This entry would insert the provided BSRecord into the database (table bs_record).
     * While insertion conflict is encountered, the old entry would be replaced by the new one.
     */
    long insert(BSRecord record);

    /**
     * This entry would insert the provided BSRecord into the database (table bs_record).
     * While insertion conflict is encountered, the insertion would be aborted immediately(then the
     * transaction is rolled back).
     */
    void insertOrAbort(BSRecord record);

    /**
     * This entry would clear all the records in the database (table bs_record)
     */
    void clear();

    /**
     * This entry would delete the provided BSRecord from the database (table bs_record).
     */
    @Delete
    void delete(@NotNull BSRecord record);

    /**
     * Get all BS Records stored in the database.
     */
    List<BSRecord> getAll();

    /**
     * Get all BS Records stored in the database in time order.
     */
    List<BSRecord> getAllByTime();

    /**
     * Get the latest BS record.
     */
    BSRecord getLatest();
}
