/*
 * Checks the glucose table: one row per record in mg/dL, a row opening the editor, export opening
 * the data settings screen, and sharing a screenshot of the table through the FileProvider. Shared
 * FileProvider folders are cleared before the share and after the test.
 */
package com.calvidex.bloodsugar.modules.analysis

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TableLayout
import androidx.appcompat.widget.Toolbar
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.settings.SettingsDataActivity
import com.calvidex.bloodsugar.main.track.HealthRecord
import com.calvidex.bloodsugar.main.track.HealthRecordEditActivity
import com.calvidex.bloodsugar.main.track.data.BSRecord
import com.calvidex.cnframework.mmkv.HBMMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class BloodSugarTableTest {
    private val today = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }

    /** Leaves no shared folders of this test behind for the next one. */
    @After
    fun forgetFolders() = forgetSharedFolders()

    @Test
    fun theTableListsEveryRecordAndSharesAndExportsThem() {
        // Stores unit code 101, the code the unit test reads after switching to mg/dL, so 5 mmol/L
        // shows as 90.
        HBMMKV.putInt("MMKV_BS_UNIT", 101)
        saveGlucose(BSRecord(5f, 2, today.timeInMillis + 3_600_000, "服药|运动", longNote = "早餐后"), BSRecord(6f, 3, today.timeInMillis, ""), BSRecord(7f, 4, today.timeInMillis - 60_000, ""))
        val activity = Robolectric.buildActivity(BloodSugarTableActivity::class.java).setup().get()
        val table = activity.findViewById<TableLayout>(R.id.bloodSugarTable)
        // Two rows come before the records, so the three records are children 2 to 4.
        assertEquals(2 + 3, table.childCount)
        // The record at today + 1 h is the newest and comes first. Its notes, split at |, are
        // joined by spaces before the long note.
        val first = texts(table.getChildAt(2))
        assertEquals(listOf("90", "mg/dL", "服药 运动 · 早餐后"), first.take(3))
        assertEquals("单位：mg/dL", texts(activity.findViewById(R.id.bloodSugarTableUnit)).single())

        table.getChildAt(2).performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(HealthRecordEditActivity::class.java.name, edit.component!!.className)
        // The editor receives the stored record, whose value is still in mmol/L.
        assertEquals(5f, edit.getParcelableExtra<HealthRecord>(HealthRecordEditActivity.EXTRA_RECORD)!!.value)

        activity.findViewById<View>(R.id.exportButton).performClick()
        val export = shadowOf(activity).nextStartedActivity
        assertEquals(SettingsDataActivity::class.java.name, export.component!!.className)
        assertEquals("导出文件" to "GLUCOSE", export.getStringExtra("data_action") to export.getStringExtra("data_kind"))

        forgetSharedFolders()
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.navigation_share, 0)
        // The share goes through a chooser, so the real intent is its EXTRA_INTENT; that intent's
        // stream uses the app's file provider.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("com.calvidex.bloodsugar.fileprovider", share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
        // The screenshot is written into the cache folder before it is shared.
        assertTrue(File(RuntimeEnvironment.getApplication().cacheDir, "images/table_screenshot.png").length() > 0)
    }
}
