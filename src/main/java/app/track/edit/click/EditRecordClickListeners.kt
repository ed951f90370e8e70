/*
 * The record editor's buttons. Save reads the value field and the four pickers, writes them into
 * activity.record and passes it to BSRecordHelper. Delete sends a GLUCOSE HealthRecord with the
 * record's id to HealthRecordStore and closes only in its callback. The type listener also serves
 * the meal-time card.
 */
package app.track.edit.click

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.track.storage.ChartValueFormatter
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.track.EditRecordActivity
import com.calvidex.bloodsugar.main.track.HealthRecord
import com.calvidex.bloodsugar.main.track.HealthRecordStore
import com.calvidex.bloodsugar.main.track.RecordKind
import com.calvidex.bloodsugar.main.track.RecordValidator
import com.calvidex.bloodsugar.main.track.data.BSRecordHelper
import java.util.Calendar

/** Closes the editor without saving. */
class EditRecordCloseListener(private val activity: EditRecordActivity) : View.OnClickListener {
    override fun onClick(v: View) = activity.finish()
}

/** Deletes the edited record, then closes the editor. */
class EditRecordDeleteListener(private val activity: EditRecordActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val record = activity.record
        // Only the value, time and id are carried over, and finish waits in the callback, so the
        // editor stays open until the callback runs.
        HealthRecordStore.delete(HealthRecord(RecordKind.GLUCOSE, record.value, record.time, recordId = record.id)) {
            Toast.makeText(activity, R.string.entry_deleted, Toast.LENGTH_SHORT).show()
            activity.finish()
        }
    }
}

/**
 * Saves the typed value (in the shown unit; kept in mmol/L), the picked time and the notes into the
 * record, a new one or the edited one, then closes the editor.
 */
class EditRecordSaveListener(private val activity: EditRecordActivity) : View.OnClickListener {
    /**
     * Returns the text shown at the picker's current value, not the number itself.
     */
    private fun picked(id: Int) = activity.findViewById<NumberPickerView>(id).let { it.displayedValues[it.value] }

    override fun onClick(v: View) {
        val typed = RecordValidator.parseFloatOrNull(activity.findViewById<EditText>(R.id.bsEditText).text.toString())
        // When getUnit() returns 100, the number is kept as typed; otherwise it is divided by 18,
        // so a typed 126 becomes 7.0.
        val value = typed?.let { if (ChartValueFormatter.getUnit() == 100) it else it / 18f }
        // A null parse or a value that isValidValue rejects only shows a toast; nothing is saved
        // and the editor stays open.
        if (value == null || !RecordValidator.isValidValue(RecordKind.GLUCOSE, value)) {
            Toast.makeText(activity, R.string.records_invalid_value, Toast.LENGTH_SHORT).show()
            return
        }
        // the pickers show the year, "month-day", the hour and the minute
        val (month, day) = picked(R.id.monthPicker).split("-").map { it.toInt() }
        // Calendar months are zero-based, so a picked "3-15" becomes month index 2. Seconds and
        // milliseconds are zeroed, so two saves in one minute give the same time.
        val time = Calendar.getInstance().apply {
            set(picked(R.id.yearPicker).toInt(), month - 1, day, picked(R.id.dayPicker).toInt(), picked(R.id.hourPicker).toInt(), 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        // The record is changed in place, so a new record and an edited one take the same path
        // into addRecord.
        activity.record.apply {
            this.value = value
            this.time = time
            // Notes are joined with "|": ["a","b"] gives "a|b", and an empty list gives an empty
            // string.
            notes = activity.noteList.joinToString("|")
        }
        BSRecordHelper.addRecord(activity.record)
        Toast.makeText(activity, R.string.entry_saved, Toast.LENGTH_SHORT).show()
        activity.finish()
    }
}

/** Picks the measuring moment (the record's status), which decides the stage ranges. */
class EditRecordTypeListener(private val activity: EditRecordActivity) : View.OnClickListener {
    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(v: View) {
        // which is zero-based and status is one-based, so the first item sets status 1.
        AlertDialog.Builder(activity)
            .setItems(R.array.records_glucose_statuses) { _, which ->
                activity.record.status = which + 1
                // Redraws the stage rows, whose ranges depend on status.
                activity.stageAdapter.notifyDataSetChanged()
            }
            .show()
    }
}
