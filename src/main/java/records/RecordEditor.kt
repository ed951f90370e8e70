/*
 * Turns a stored glucose record into the editor's HealthRecord form and passes it to
 * RecordNavigator, carrying the record id along with the value, time, status and both notes
 * fields.
 */
package records

import android.app.Activity
import com.calvidex.bloodsugar.main.track.HealthRecord
import com.calvidex.bloodsugar.main.track.RecordKind
import com.calvidex.bloodsugar.main.track.RecordNavigator
import com.calvidex.bloodsugar.main.track.data.BSRecord

/** Opens the record editor on a saved glucose record. */
object RecordEditor {
    fun open(activity: Activity, record: BSRecord) = RecordNavigator.openRecord(
        activity, RecordKind.GLUCOSE,
        HealthRecord(RecordKind.GLUCOSE, record.value, record.time, status = record.status, notes = record.notes, longNote = record.longNote, recordId = record.id),
        null
    )
}
