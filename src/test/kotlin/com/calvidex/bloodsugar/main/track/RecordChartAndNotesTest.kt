/*
 * Covers the record chart screen, the chart picker sheet, the notes tag editor with its chooser
 * dialog, and the BMI bands. The chart screen takes its record kind as a RecordKind name in the
 * "kind" extra. The first test waits for the toolbar subtitle to appear before using the menu.
 * Tags saved by the editor go to NoteStore, and the note dialog builds its chips from there, so
 * the order set in the editor is the order offered later.
 */
package com.calvidex.bloodsugar.main.track

import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.analysis.BmiCalculator
import com.calvidex.bloodsugar.main.settings.ChartSettingsSheet
import com.github.mikephil.charting.charts.LineChart
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RecordChartAndNotesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theChartScreenSharesTheChartAsAnImageAndTogglesItsTargetLine() {
        // One glucose record from a minute ago gives the chart something to draw and share.
        insert(HealthRecord(RecordKind.GLUCOSE, 5.8f, System.currentTimeMillis() - 60_000, status = 1))
        val screen = Robolectric.buildActivity(
            RecordChartActivity::class.java,
            Intent(app, RecordChartActivity::class.java).putExtra("kind", "GLUCOSE")
        ).setup().get()
        val toolbar = screen.findViewById<Toolbar>(R.id.toolbar)
        waitFor { toolbar.subtitle != null }
        toolbar.menu.performIdentifierAction(R.id.chartShare, 0)
        // The share intent is started asynchronously. The test peeks rather than pops, so the next
        // line can still take the intent.
        waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The image is handed out as a content URI from the app's file provider. Its last segment
        // names a file under cache/images, which must decode to a bitmap.
        assertEquals("com.calvidex.bloodsugar.fileprovider", uri.authority)
        assertNotNull(BitmapFactory.decodeFile(File(app.cacheDir, "images/" + uri.lastPathSegment!!).path))

        val chart = screen.findViewById<LineChart>(R.id.barChart)
        // Reads the current target-line setting first, so the toggle check works whatever value is
        // stored.
        val shown = RecordChartSettings.load(RecordKind.GLUCOSE).showTarget
        toolbar.menu.performIdentifierAction(R.id.chartShowTarget, 0)
        assertEquals(!shown, RecordChartSettings.load(RecordKind.GLUCOSE).showTarget)
        // A shown target is one limit line on the left axis. For example, if shown is true before
        // the toggle, zero lines remain after it.
        assertEquals(if (shown) 0 else 1, chart.axisLeft.limitLines.size)
    }

    @Test
    fun chartSettingsOpenTheChartOfTheChosenKind() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        ChartSettingsSheet.show(host)
        // the chart screen draws no blood pressure
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.bloodpressureLayout).visibility)
        // Picking weight starts the chart screen with "WEIGHT" as its kind.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.weightLayout).performClick()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(RecordChartActivity::class.java.name, opened.component!!.className)
        assertEquals("WEIGHT", opened.getStringExtra("kind"))
    }

    @Test
    fun aTagAddedAndMovedFirstIsOfferedInTheNotesDialog() {
        val screen = Robolectric.buildActivity(EditAddNotesActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.newNoteButtonLayout).performClick()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        // The new tag's name is typed into the first EditText found in the dialog's window.
        ask.window!!.decorView.first(EditText::class.java)!!.setText("晨跑")
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idles so the row added for the new tag is posted before the list is read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.findViewById<RecyclerView>(R.id.notesRecyclerView)
        // The new tag is appended last. onMove from that row to position 0 moves it to the top, as
        // a drag would through the touch helper.
        val last = list.adapter!!.itemCount - 1
        val lastRow = list.row(last)
        SortTouchHelperCallback(list.adapter as EditAddNotesActivity.NotesAdapter)
            .onMove(list, list.getChildViewHolder(lastRow), list.findViewHolderForAdapterPosition(0)!!)
        // Saving writes the tag order to NoteStore, so the moved tag is first.
        screen.findViewById<View>(R.id.saveButton).performClick()
        assertEquals("晨跑", NoteStore.loadNotes(app).first())

        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        NoteEditDialog(host).show()
        val chips = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.notesRecyclerView)
        // Row 0 is the edit chip, so the first stored tag sits at row 1.
        assertEquals("晨跑", chips.row(1).findViewById<TextView>(R.id.chipText).text)
        // a chosen tag shows the check mark; the edit chip never does
        chips.row(1).performClick()
        assertEquals(View.VISIBLE, chips.row(1).findViewById<View>(R.id.checkIcon).visibility)
        assertEquals(View.GONE, chips.row(0).findViewById<View>(R.id.checkIcon).visibility)
    }

    @Test
    fun bmiBandsStartAtTheirLowerBound() {
        // Each band includes its lower bound. 18.4 is level 1 while 18.5 is already level 2, and
        // 24.9 is level 2 while 25 is level 3. 30, 35 and 40 each start the next level.
        assertEquals(listOf(1, 2, 2, 3, 4, 5, 6), listOf(18.4f, 18.5f, 24.9f, 25f, 30f, 35f, 40f).map { BmiCalculator.levelOf(it) })
    }
}
