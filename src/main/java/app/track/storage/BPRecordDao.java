package app.track.storage;

import com.calvidex.bloodsugar.main.track.data.BPRecord;

import java.util.List;

/**
 * Data Access Object for BP Record entity in the database.
 */
public interface BPRecordDao {
    /**
     * This entry would insert the provided BPRecord into the database (table bp_record).
     */
    long insert(BPRecord record);

    /**
     * This entry would clear all the records in the database (table bp_record)
     */
    void clear();

    /**
     * This entry would delete the provided BPRecord from the database (table bp_record).
     */
    void delete(BPRecord record);

    /**
     * Update the provided BPRecord in the database (table bp_record).
     */
    void update(BPRecord record);

    /**
     * Get all BP Records stored in the database in time order.
     */
    List<BPRecord> getAll();
}
