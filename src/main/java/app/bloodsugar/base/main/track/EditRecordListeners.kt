/*
 * Listeners of the record editor, each holding the EditRecordActivity and working on its fields.
 * The note button opens EditNoteAlert and writes the choice back, and the meal-time card reuses
 * the type listener. The three picker listeners pass a picked value to the activity's update
 * method for the next picker, in the order year, "month-day", hour.
 */
package app.bloodsugar.base.main.track

import android.view.View
import android.widget.TextView
import app.track.edit.click.EditRecordTypeListener
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.track.EditRecordActivity
import com.calvidex.bloodsugar.main.track.alert.EditNoteAlert
import java.util.Calendar

/** Opens the note tags of the record; the chosen ones replace its notes. */
class AddNoteListener(private val activity: EditRecordActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val alert = EditNoteAlert(activity)
        // Copying into selectedNotes keeps the alert's set apart from noteList until
        // onNotesSelected writes back.
        alert.selectedNotes.addAll(activity.noteList)
        // The chosen notes replace noteList and the note field's text. An empty choice restores
        // add_records_primary, and three notes show x_notes formatted with 3.
        alert.onNotesSelected = { notes ->
            activity.noteList.clear()
            activity.noteList.addAll(notes)
            activity.findViewById<TextView>(R.id.inputNotes).text =
                if (notes.isEmpty()) activity.getString(R.string.add_records_primary) else activity.getString(R.string.x_notes, notes.size)
        }
        // The alert is stored on the activity before it is shown.
        activity.noteAlert = alert
        alert.show()
    }
}

/** The meal-time card picks the measuring moment, as the type card does. */
class EditRecordMealtimeListener(activity: EditRecordActivity) : View.OnClickListener by EditRecordTypeListener(activity)

/** A picked year rebuilds the day list for that year. */
class YearValueChangedListener(
    private val yearList: List<String>,
    maxYear: Int,
    private val activity: EditRecordActivity,
) : NumberPickerView.OnValueChangeListener {
    /**
     * newVal indexes yearList, and the entry is parsed with toInt, so every entry must be a plain
     * number.
     */
    override fun onValueChange(picker: NumberPickerView, oldVal: Int, newVal: Int) = activity.updateMonthPicker(yearList[newVal].toInt())
}

/** A picked "month-day" rebuilds the hours of that day. */
class MonthValueChangedListener(
    isCurrentYear: Boolean,
    now: Calendar,
    private val monthList: List<String>,
    private val activity: EditRecordActivity,
    private val year: Int,
) : NumberPickerView.OnValueChangeListener {
    override fun onValueChange(picker: NumberPickerView, oldVal: Int, newVal: Int) {
        // An entry like "3-15" gives month 3 and day 15; month - 1 turns this into Calendar's
        // zero-based month 2.
        val (month, day) = monthList[newVal].split("-").map { it.toInt() }
        activity.updateDayPicker(year, month - 1, day)
    }
}

/** A picked hour rebuilds the minutes of that hour. */
class DayValueChangedListener(
    isToday: Boolean,
    private val hourList: List<String>,
    now: Calendar,
    private val activity: EditRecordActivity,
    private val year: Int,
    private val month: Int,
    private val day: Int,
) : NumberPickerView.OnValueChangeListener {
    /**
     * The year, month and day are fixed when the listener is made; only the hour comes from
     * hourList at newVal.
     */
    override fun onValueChange(picker: NumberPickerView, oldVal: Int, newVal: Int) =
        activity.updateHourPicker(year, month, day, hourList[newVal].toInt())
}
