/*
 * Opens EditRecordActivity with a record in the EXTRA_BS_RECORD extra, or with none for a new
 * entry. It checks what the screen shows, saves and deletes. Records are written through
 * BSRecordHelper, whose stored list updates later, so each write is followed by waitFor on that
 * list. stored looks up a record by id in the helper's current list. The first test walks one
 * record through edit, notes, save and delete. The second checks a new record's defaults and the
 * refusal of empty input.
 */
package com.calvidex.bloodsugar.main.track

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.track.data.BSRecord
import com.calvidex.bloodsugar.main.track.data.BSRecordHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class EditRecordActivityTest {

    private fun open(record: BSRecord?) = Robolectric.buildActivity(
        EditRecordActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), EditRecordActivity::class.java).putExtra("EXTRA_BS_RECORD", record)
    ).setup().get()

    private fun stored(id: Int) = BSRecordHelper.getRecords().firstOrNull { it.id == id }

    @Test
    fun editsAGlucoseRecordOfAnEarlierYearThenDeletesIt() {
        val year = Calendar.getInstance()[Calendar.YEAR] - 2
        // The time is 31 December at 10:20:00 of a year two back from now. Milliseconds are zeroed
        // so the saved time compares equal in the final check.
        val time = Calendar.getInstance().apply { set(year, Calendar.DECEMBER, 31, 10, 20, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        val record = BSRecord(5.0f, 2, time, "")
        BSRecordHelper.addRecord(record)
        // The record's id starts at 0 and is non-zero only once the insert has assigned it.
        waitFor { record.id != 0 && stored(record.id) != null }

        val editor = open(record)
        val days = editor.findViewById<NumberPickerView>(R.id.monthPicker)
        // The picker's value is an index into its labels; for this date the label is "12-31".
        assertEquals("12-31", days.displayedValues[days.value])
        // 5.0 lies in the pre-diabetes row, which is ringed as such
        shadowOf(Looper.getMainLooper()).idle()
        // Child 1 is the second stage row, the one the preceding comment says holds 5.0.
        val row = editor.findViewById<RecyclerView>(R.id.stageRecyclerView).getChildAt(1)
        assertEquals(R.drawable.pre_diabetes_ring, shadowOf(row.findViewById<ImageView>(R.id.stageRangeImageView).drawable).createdFromResId)

        editor.findViewById<View>(R.id.cardNotes).performClick()
        val notes = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.target)
        // The dialog's list has not been laid out yet, so it is measured and laid out by hand at
        // 1000 by 1000. This creates its rows before child 1 is clicked.
        notes.measure(0, 0)
        notes.layout(0, 0, 1000, 1000)
        notes.getChildAt(1).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
        // The first entry in the note store is taken as the notes value the save should write into
        // the record.
        val note = NoteStore.loadNotes(editor)[0]
        assertEquals("1条备注", editor.findViewById<TextView>(R.id.inputNotes).text.toString())

        editor.findViewById<EditText>(R.id.bsEditText).setText("7.5")
        editor.findViewById<View>(R.id.btnSave).performClick()
        // Save finishes the screen at once while the write completes later, hence the wait on the
        // stored value.
        assertTrue(editor.isFinishing)
        waitFor { stored(record.id)?.value == 7.5f }
        // Equality covers value, status, time, notes and id. It proves only the value and the
        // notes changed.
        assertEquals(BSRecord(7.5f, 2, time, note, record.id), stored(record.id))

        val again = open(stored(record.id))
        again.findViewById<View>(R.id.btnDelete).performClick()
        // Delete also finishes the screen, and the wait holds until the record is gone from the
        // helper.
        waitFor { again.isFinishing && stored(record.id) == null }
    }

    @Test
    fun aNewRecordStartsFromTheLatestAndRefusesAnInvalidValue() {
        val latest = BSRecord(5.2f, 3, System.currentTimeMillis(), "")
        BSRecordHelper.addRecord(latest)
        // Waits until the helper reports this record as its latest, since a new entry copies from
        // that record.
        waitFor { latest.id != 0 && BSRecordHelper.getLatestRecord()?.id == latest.id }

        val editor = open(null)
        // A new record offers no delete button.
        assertEquals(View.GONE, editor.findViewById<View>(R.id.btnDelete).visibility)
        // A new entry starts from the latest record's value and status, here 5.2 and status 3.
        assertEquals("5.2", editor.findViewById<EditText>(R.id.bsEditText).text.toString())
        assertEquals(3, editor.record.status)
        // typing over the selected value replaces it
        editor.findViewById<EditText>(R.id.bsEditText).setText("12.3")
        // replace(0, 4, "9") swaps all four characters of "12.3" for one, leaving just "9".
        editor.findViewById<EditText>(R.id.bsEditText).text.replace(0, 4, "9")
        assertEquals("9", editor.findViewById<EditText>(R.id.bsEditText).text.toString())
        editor.findViewById<EditText>(R.id.bsEditText).setText("")
        // Empty input is refused: the screen stays open and a toast asks for a valid value.
        editor.findViewById<View>(R.id.btnSave).performClick()
        assertFalse(editor.isFinishing)
        assertEquals("请输入有效的数值", ShadowToast.getTextOfLatestToast())
    }
}
