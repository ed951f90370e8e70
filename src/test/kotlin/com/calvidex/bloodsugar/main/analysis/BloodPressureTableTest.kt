/*
 * Exercises BloodPressureTableActivity against the record database. Rows follow saved records, the
 * export button starts the settings data screen, and sharing writes a PNG to the cache and sends
 * it through the FileProvider. A preview table starts nothing, and the CSV writer's exact output
 * is checked.
 */
package com.calvidex.bloodsugar.main.analysis

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.FileProvider
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.analysis.report.ReportSettings
import com.calvidex.bloodsugar.main.track.data.BPRecord
import com.calvidex.bloodsugar.main.track.data.BPRecordChangeListener
import com.calvidex.bloodsugar.main.track.data.BPRecordDataBase
import com.calvidex.bloodsugar.main.track.data.BPRecordHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Calendar
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class BloodPressureTableTest {
    /** FileProvider keeps the folders of the first test that shared, but each test has its own: forget them. */
    @Before
    @After
    fun forgetFileProviderFolders() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    /** Saves a record as an import does and waits until every reload of the helper has been heard. */
    private fun save(record: BPRecord) {
        // The insert runs on its own thread and is joined before the helper is told to reload.
        thread { BPRecordDataBase.instance.bpRecordDao().insert(record) }.join()
        var heard = 0
        val listener = BPRecordChangeListener { heard++ }
        BPRecordHelper.addListener(listener)
        BPRecordHelper.notifyChanged()
        var seen = -1
        val deadline = System.currentTimeMillis() + 10_000
        // Waits until at least one reload is heard and one more 50 ms pass adds none, or until 10
        // seconds pass. Tracing it: seen starts at -1, heard becomes 1, seen catches up to 1, and
        // the loop ends when a further pass leaves heard at 1.
        while ((heard == 0 || seen != heard) && System.currentTimeMillis() < deadline) {
            seen = heard
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Removed so that later saves are not counted by this listener.
        BPRecordHelper.removeListener(listener)
    }

    /**
     * Reads the table as text from its second row on, one string per cell.
     */
    private fun BloodPressureTableActivity.cells() = (1 until binding.bloodPressureTable.childCount).map { i ->
        (binding.bloodPressureTable.getChildAt(i) as TableRow).let { row -> (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() } }
    }

    @Test
    fun tableShowsTheRecordsFollowsAChangeOpensTheExportAndSharesAPng() {
        // Only the fields set here are fixed; the seconds and milliseconds come from now, which
        // the minute-level output leaves out.
        val time = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5, 9, 5) }.timeInMillis
        save(BPRecord(163, 101, 90, time, "", ""))
        val table = Robolectric.buildActivity(BloodPressureTableActivity::class.java).setup().get()
        // The three numbers come first in constructor order, then the date without zero padding,
        // then the time.
        assertTrue(table.cells().contains(listOf("163", "101", "90", "2024.3.5", "09:05")))
        val count = table.cells().size
        save(BPRecord(118, 76, 66, time, "", ""))
        assertEquals(count + 1, table.cells().size)

        table.binding.exportButton.performClick()
        val export = shadowOf(table).nextStartedActivity
        assertEquals("com.calvidex.bloodsugar.main.settings.SettingsDataActivity", export.component!!.className)
        assertEquals("导出文件", export.getStringExtra("data_action"))
        assertEquals("BLOOD_PRESSURE", export.getStringExtra("data_kind"))

        table.binding.toolbar.menu.performIdentifierAction(R.id.navigation_share, 0)
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does; the inner
        // intent carries the PNG type and a URI under the app's file provider.
        val send = shadowOf(table).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", send.type)
        assertEquals("com.calvidex.bloodsugar.fileprovider", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
        assertTrue(File(table.cacheDir, "images/table_screenshot.png").length() > 0)
    }

    @Test
    fun aDemoTableExportsNothing() {
        ReportSettings.record(Intent().putExtra("settings_preview", true))
        // The finally block records a plain intent again even when an assertion fails.
        try {
            val table = Robolectric.buildActivity(BloodPressureTableActivity::class.java).setup().get()
            table.binding.exportButton.performClick()
            assertNull(shadowOf(table).nextStartedActivity)
        } finally {
            ReportSettings.record(Intent())
        }
    }

    @Test
    fun csvHoldsOneLinePerRecordWithItsLevelAndNotes() {
        val time = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5, 9, 5) }.timeInMillis
        // Worked example: the output starts with a UTF-8 byte order mark, and every row ends in
        // CRLF. In the notes, ASCII commas and the bar become full-width commas and the newline
        // becomes a space, so each record stays one line of seven fields. Month and day are zero
        // padded here, unlike the table cells, and the last field is a level label taken from the
        // pressure values.
        val csv = BloodPressureTableFiles.toCsvBytes(
            RuntimeEnvironment.getApplication(),
            listOf(BPRecord(145, 85, 76, time, "服药|运动", "头晕,乏力\n休息"), BPRecord(85, 55, 60, time, "", ""))
        ).toString(Charsets.UTF_8)
        assertEquals(
            "\uFEFF日期,时间,收缩压,舒张压,脉搏,备注,类型\r\n" +
                "2024.03.05,09:05,145,85,76,服药， 运动 头晕，乏力 休息,1级高血压\r\n" +
                "2024.03.05,09:05,85,55,60,,低血压\r\n",
            csv
        )
    }
}
