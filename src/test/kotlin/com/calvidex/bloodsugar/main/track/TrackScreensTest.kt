/*
 * Drives the glucose editor, the track tab, the history screen and the weight and heart-rate
 * editors through Robolectric, then checks what the record store holds. Each screen is built with
 * its intent extras and clicked as a user would. It is then waited on with waitFor, because
 * saving, deleting and loading report back on the main looper. The member flag in HBMMKV is set
 * and reset around the tests that need it.
 */
package com.calvidex.bloodsugar.main.track

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.calvidex.bloodsugar.R
import com.calvidex.cnframework.mmkv.HBMMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TrackScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Opens the editor for a kind, passing the kind by name. To edit rather than add, it also
     * passes the record itself as a parcelable extra. setup() brings the activity to resumed.
     */
    private fun editor(kind: RecordKind, record: HealthRecord? = null) = Robolectric.buildActivity(
        HealthRecordEditActivity::class.java,
        Intent(app, HealthRecordEditActivity::class.java).putExtra("entry_kind", kind.name).putExtra("entry_record", record)
    ).setup().get()

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun aGlucoseRecordAddedInTheEditorShowsOnTheTrackTab() {
        val screen = editor(RecordKind.GLUCOSE)
        // status 8 (after sport) through the status sheet
        screen.findViewById<View>(R.id.chooseStatus).performClick()
        // The editor's status sheet lists statuses from 1, so row 7 is status 8.
        pickStatusRow(7)
        assertEquals("运动后", screen.text(R.id.chooseStatus))
        screen.findViewById<View>(R.id.saveRecord).performClick()
        waitFor { screen.isFinishing }
        val saved = fetch(RecordKind.GLUCOSE).first()
        assertEquals(8, saved.status)
        // Three more status-8 records, a minute older than the saved one, make the list longer
        // than the three rows the tab shows, so a footer row follows them.
        repeat(3) { insert(HealthRecord(RecordKind.GLUCOSE, 6f, saved.time - 60_000, status = 8)) }

        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, TrackFragment()).commitNow()
        // The list fills from a background load, so the test waits until it has at least one row.
        waitFor { host.findViewById<RecyclerView>(R.id.bottomRecordRecyclerView)?.adapter?.itemCount ?: 0 > 0 }
        // the page scrolls its add button whole into the window
        val add = host.findViewById<View>(R.id.addRecordLayout)
        add.requestRectangleOnScreen(Rect(0, 0, add.width, add.height), true)
        // The button counts as wholly on screen when its visible rectangle in the window is as
        // tall as the view, on the 360×640 dp screen the @Config sets.
        assertTrue(Rect().let { add.getGlobalVisibleRect(it) && it.height() == add.height })
        val row = host.findViewById<RecyclerView>(R.id.bottomRecordRecyclerView).row(0)
        assertEquals("运动后", row.findViewById<TextView>(R.id.statusTextView).text)
        // The newest row is the saved record, and its value must read exactly as ValueFormatter
        // formats it for the current unit.
        assertEquals(ValueFormatter.format(saved.value, RecordKind.GLUCOSE, GlucoseUnitManager.getUnit()), row.findViewById<TextView>(R.id.valueTextView).text)

        // the status filter keeps status 8 only; the average cycles through the periods
        host.findViewById<View>(R.id.topLayout).performClick()
        // In the tab's filter sheet row 8 is status 8, one row lower than in the editor's sheet.
        pickStatusRow(8)
        assertEquals("运动后", host.text(R.id.topTextView))
        val rows = host.findViewById<RecyclerView>(R.id.bottomRecordRecyclerView)
        (0 until minOf(3, rows.adapter!!.itemCount)).forEach { assertEquals("运动后", rows.row(it).findViewById<TextView>(R.id.statusTextView).text) }
        host.findViewById<View>(R.id.averageLayout).performClick()
        // One click moves the average label from the first period to the second entry of
        // RecordGlucose.Period.
        assertEquals(RecordGlucose.Period.entries[1].label, host.text(R.id.averageTextView))
        // the footer under the three rows opens the history of this kind and status
        rows.row(3).performClick()
        val history = shadowOf(host).nextStartedActivity
        assertEquals(HealthRecordHistoryActivity::class.java.name, history.component!!.className)
        // The history screen receives the kind by name and the status the filter holds.
        assertEquals("GLUCOSE" to 8, history.getStringExtra("history_kind") to history.getIntExtra("history_status", 0))
        host.findViewById<View>(R.id.topLayout).performClick()
        // Puts the tab's filter back on its first row before the test ends.
        pickStatusRow(0)
    }

    @Test
    fun aGlucoseRecordIsEditedThenDeleted() {
        // An hour-old status-3 record with a short and a long note; the editor shows the long one
        // in recordNotes.
        val record = insert(HealthRecord(RecordKind.GLUCOSE, 6.1f, System.currentTimeMillis() - 3_600_000, status = 3, notes = "服药", longNote = "早饭前"))
        val screen = editor(RecordKind.GLUCOSE, record)
        assertEquals("早饭前", screen.text(R.id.recordNotes))
        val tabs = screen.findViewById<com.google.android.material.tabs.TabLayout>(R.id.unitTabs)
        // Tab 0 shows the stored 6.1 mmol/L in mg/dL: 6.1 × 18 = 109.8, rounded to 110. Tab 1
        // shows it back as stored.
        tabs.getTabAt(0)!!.select()
        assertEquals("110", screen.text(R.id.recordValue))
        tabs.getTabAt(1)!!.select()
        assertEquals("6.1", screen.text(R.id.recordValue))
        screen.findViewById<View>(R.id.chooseStatus).performClick()
        pickStatusRow(1)
        screen.findViewById<View>(R.id.saveRecord).performClick()
        waitFor { screen.isFinishing }
        val edited = fetch(RecordKind.GLUCOSE).single { it.recordId == record.recordId }
        // Saving keeps the id, value and notes, and changes only the chosen status (row 1 is
        // status 2) and the time. That is why the whole record is compared with its copy.
        assertEquals(record.copy(status = 2, time = edited.time), edited)

        val again = editor(RecordKind.GLUCOSE, edited)
        // Delete asks first; only the dialog's positive button removes the record and closes the
        // editor.
        again.findViewById<View>(R.id.deleteButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { again.isFinishing }
        assertTrue(fetch(RecordKind.GLUCOSE).none { it.recordId == record.recordId })
    }

    @Test
    fun weightIsForMembersWhoSeeTheirBmi() {
        val locked = editor(RecordKind.WEIGHT)
        // Without membership the weight editor finishes as soon as it is set up and starts the
        // remove-ads screen instead.
        assertTrue(locked.isFinishing)
        assertEquals("com.calvidex.bloodsugar.modules.removead.RemoveAdsActivity", shadowOf(locked).nextStartedActivity.component!!.className)

        HBMMKV.putBoolean("MMKV_IS_MEMBER_USER", true)
        try {
            val screen = editor(RecordKind.WEIGHT)
            screen.findViewById<EditText>(R.id.recordValue).setText("70")
            screen.findViewById<EditText>(R.id.recordHeight).setText("175")
            // BMI = 70 / 1.75² = 22.86, shown to one decimal as 22.9, with the band 18.5~24.9
            // under it.
            assertEquals("22.9", screen.text(R.id.stageTitle))
            assertEquals("BMI 18.5~24.9", screen.text(R.id.stageRange))
            screen.findViewById<View>(R.id.saveRecord).performClick()
            waitFor { screen.isFinishing }
            val saved = fetch(RecordKind.WEIGHT).first()
            assertEquals(70f, saved.value)
            assertEquals(175f, saved.height)
        } finally {
            // The flag lives in HBMMKV, so it is set back to false even when an assertion fails,
            // keeping later tests non-members.
            HBMMKV.putBoolean("MMKV_IS_MEMBER_USER", false)
        }
    }

    @Test
    fun anInvalidValueIsRefusedAndNothingIsSaved() {
        HBMMKV.putBoolean("MMKV_IS_MEMBER_USER", true)
        try {
            val screen = editor(RecordKind.HEART_RATE)
            // A heart rate with a decimal part is refused: the field gets the invalid-value error
            // and the editor stays open with nothing saved.
            screen.findViewById<EditText>(R.id.recordValue).setText("72.5")
            screen.findViewById<View>(R.id.saveRecord).performClick()
            assertEquals(app.getString(R.string.records_invalid_value), screen.findViewById<EditText>(R.id.recordValue).error)
            assertFalse(screen.isFinishing)
        } finally {
            HBMMKV.putBoolean("MMKV_IS_MEMBER_USER", false)
        }
    }

    /**
     * Opens the glucose history filtered to one status, with the same extras the tab's footer
     * sends.
     */
    private fun history(status: Int) = Robolectric.buildActivity(
        HealthRecordHistoryActivity::class.java,
        Intent(app, HealthRecordHistoryActivity::class.java).putExtra("history_kind", "GLUCOSE").putExtra("history_status", status)
    ).setup().get()

    @Test
    fun historyShowsTheChosenStatusAndOpensARecord() {
        val now = System.currentTimeMillis()
        listOf(6 to 5.0f, 6 to 5.4f, 7 to 7.2f).forEach { (status, value) -> insert(HealthRecord(RecordKind.GLUCOSE, value, now - 7_200_000, status = status)) }
        val all = fetch(RecordKind.GLUCOSE)
        val screen = history(6)
        val list = screen.findViewById<RecyclerView>(R.id.historyList)
        // The expected count comes from everything stored, so records already in the store do not
        // break the check.
        waitFor { list.adapter!!.itemCount == all.count { it.status == 6 } }
        // The filter label is the status's entry in records_glucose_statuses, at index status
        // minus 1.
        assertEquals(app.resources.getStringArray(R.array.records_glucose_statuses)[5], screen.text(R.id.historyFilter))

        screen.findViewById<View>(R.id.historyFilter).performClick()
        // In the history's filter sheet row 7 is status 7.
        pickStatusRow(7)
        assertEquals(all.count { it.status == 7 }, list.adapter!!.itemCount)
        list.row(0).performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(HealthRecordEditActivity::class.java.name, opened.component!!.className)
        assertEquals(7, opened.getParcelableExtra<HealthRecord>("entry_record")!!.status)
    }

    @Test
    fun anEmptyHistoryOffersToAddARecord() {
        fetch(RecordKind.GLUCOSE).filter { it.status == 5 }.forEach { record ->
            var done = false
            // Each deletion is waited for before the next, so the screen opens with no status-5
            // record.
            HealthRecordStore.delete(record) { done = true }
            waitFor { done }
        }
        val screen = history(5)
        val empty = screen.findViewById<View>(R.id.emptyHistory)
        waitFor { empty.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.no_record), screen.text(R.id.emptyDescTextView))
        // With nothing to show, the action under the empty message opens the editor.
        screen.findViewById<View>(R.id.actionLayout).performClick()
        assertEquals(HealthRecordEditActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
