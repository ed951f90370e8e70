/*
 * Robolectric tests of SettingsDataActivity: its action extra picks backup, restore, export or
 * import, and its kind extra picks the record type. Records are written through HealthRecordStore,
 * or the blood pressure DAO, on a worker thread that is joined. Callback results are awaited with
 * waitFor. Backup and restore need a signed-in member and bring back a deleted record. Export
 * shares a FileProvider file that import reads back; importing the same file again adds nothing,
 * and a file with only a header is refused.
 */
package com.calvidex.bloodsugar.main.settings

import com.calvidex.bloodsugar.main.track.waitFor
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.track.data.BPRecord
import com.calvidex.bloodsugar.main.track.data.BPRecordDataBase
import com.calvidex.bloodsugar.modules.removead.RemoveAdsActivity
import com.calvidex.bloodsugar.signIn
import com.calvidex.bloodsugar.signOut
import com.calvidex.bloodsugar.main.track.GlucoseUnit
import com.calvidex.bloodsugar.main.track.GlucoseUnitManager
import com.calvidex.bloodsugar.main.track.HealthRecord
import com.calvidex.bloodsugar.main.track.HealthRecordStore
import com.calvidex.bloodsugar.main.track.RecordKind
import com.calvidex.cnframework.user.HBUserInfoManager
import com.calvidex.cnframework.user.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SettingsDataTest {
    private val app = RuntimeEnvironment.getApplication()

    /** FileProvider keeps the folders of the first test that shared, but each test has its own: forget them. */
    @Before
    @After
    fun forgetFileProviderFolders() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()


    /**
     * The action is the screen's label for the task, and the kind is passed by enum name.
     */
    private fun open(action: String, kind: RecordKind): SettingsDataActivity {
        val intent = Intent(app, SettingsDataActivity::class.java).putExtra("data_action", action).putExtra("data_kind", kind.name)
        return Robolectric.buildActivity(SettingsDataActivity::class.java, intent).setup().get()
    }

    /**
     * fetchRecords answers through a callback; getOrThrow rethrows a failed fetch, and the filter
     * keeps only the records at the given time.
     */
    private fun fetch(kind: RecordKind, time: Long): List<HealthRecord> {
        var records: List<HealthRecord>? = null
        HealthRecordStore.fetchRecords(kind) { records = it.getOrThrow() }
        waitFor { records != null }
        return records!!.filter { it.time == time }
    }

    private fun deleteAll(records: List<HealthRecord>) {
        // Each delete callback counts down; waitFor returns once every record has been removed.
        var left = records.size
        records.forEach { HealthRecordStore.delete(it) { left-- } }
        waitFor { left == 0 }
    }

    /** Picks [uri] (a file of the app's FileProvider) in the import screen of [kind]; returns the toast it ends with. */
    private fun import(kind: RecordKind, uri: Uri): String? {
        // Clearing earlier toasts makes the wait below stop at this import's own toast.
        ShadowToast.reset()
        // The JVM cannot hand out the provider's file descriptors, so the file's bytes stand in for them.
        shadowOf(app.contentResolver).registerInputStream(uri, File(app.filesDir, "export/" + uri.lastPathSegment).inputStream())
        val activity = open("导入记录", kind)
        activity.findViewById<View>(R.id.importDataButton).performClick()
        // The import button starts a picker for a result; the result delivered next carries uri as
        // if the user had chosen that file.
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun backupThenRestoreBringsBackDeletedRecordsOnlyForSignedInMembers() {
        signOut()
        val refused = open("云端备份", RecordKind.GLUCOSE)
        // When signed out, backup sends the user to RemoveAdsActivity and closes.
        assertEquals(RemoveAdsActivity::class.java.name, shadowOf(refused).nextStartedActivity.component!!.className)
        assertTrue(refused.isFinishing)

        signIn(UserInfo(id = 7, memberType = HBUserInfoManager.MEMBER_TYPE_PERMANENT))
        val time = 1_600_000_000_000L
        // The insert runs on a worker thread joined at once, so it has finished before the backup
        // screen opens.
        thread { HealthRecordStore.insertRecords(RecordKind.GLUCOSE, listOf(HealthRecord(RecordKind.GLUCOSE, 6.2f, time, status = 3, longNote = "备份")), false) }.join()

        val backup = open("云端备份", RecordKind.GLUCOSE)
        waitFor { backup.isFinishing }
        assertEquals("备份成功", ShadowToast.getTextOfLatestToast())

        deleteAll(fetch(RecordKind.GLUCOSE, time))
        val restore = open("云端恢复", RecordKind.GLUCOSE)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { restore.isFinishing }
        assertEquals(listOf(6.2f to "备份"), fetch(RecordKind.GLUCOSE, time).map { it.value to it.longNote })
        signOut()
    }

    @Test
    fun exportThenImportGivesTheSameRecordsOnceAndABadFileIsRefused() {
        val time = 1_600_000_020_000L // on a whole minute, as a CSV file keeps it
        // glucose leaves and comes back in the user's unit
        val samples = listOf(
            HealthRecord(RecordKind.GLUCOSE, 5.5f, time - 60_000, status = 3, longNote = "午餐前") to GlucoseUnit.MG_DL,
            HealthRecord(RecordKind.GLUCOSE, 5.6f, time, status = 2, longNote = "早餐前") to GlucoseUnit.MMOL_L,
            HealthRecord(RecordKind.HEART_RATE, 72f, time, hrv = 40, longNote = "静息") to GlucoseUnit.MMOL_L,
            HealthRecord(RecordKind.WEIGHT, 65.5f, time, height = 170f, longNote = "晨起") to GlucoseUnit.MMOL_L,
        )
        // The unit is set per sample, since glucose is written and read back in it.
        samples.forEach { (sample, unit) ->
            GlucoseUnitManager.setUnit(unit, false)
            val kind = sample.kind
            val time = sample.time
            thread { HealthRecordStore.insertRecords(kind, listOf(sample), false) }.join()
            val export = open("导出文件", kind)
            waitFor { export.isFinishing }
            // Export starts a chooser; its EXTRA_INTENT is the share intent, whose EXTRA_STREAM is
            // the exported file's URI.
            val uri = shadowOf(export).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
                .getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!

            // The originals are removed, so only the import can bring them back.
            deleteAll(fetch(kind, time))
            assertEquals(app.getString(R.string.aligned_import_data_success), import(kind, uri))
            // Import assigns new ids, so ids are zeroed before comparing. For 5.5 mmol/L in mg/dL,
            // 5.5 × 18 = 99 is written and 99 ÷ 18 gives 5.5 back exactly.
            assertEquals(listOf(sample), fetch(kind, time).map { it.copy(recordId = 0) })
            // The same file again adds nothing.
            import(kind, uri)
            assertEquals(1, fetch(kind, time).size)
        }

        val bp = BPRecord(128, 82, 70, time, "", "服药后")
        val dao = BPRecordDataBase.instance.bpRecordDao()
        // Takes the rows at the test's time with ids zeroed, so an imported row compares equal to
        // bp.
        fun mine() = dao.getAll().filter { it.time == time }.map { it.copy(id = 0) }
        thread { dao.insert(bp) }.join()
        val export = open("导出文件", RecordKind.BLOOD_PRESSURE)
        waitFor { export.isFinishing }
        val uri = shadowOf(export).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        thread { dao.getAll().filter { it.time == time }.forEach(dao::delete) }.join()
        assertEquals(app.getString(R.string.aligned_import_data_success), import(RecordKind.BLOOD_PRESSURE, uri))
        import(RecordKind.BLOOD_PRESSURE, uri)
        var back = emptyList<BPRecord>()
        thread { back = mine() }.join()
        // One row after two imports: the second added nothing.
        assertEquals(listOf(bp), back)

        // A file with only the header line holds no records.
        val bad = File(app.filesDir, "export/bad.csv").apply { writeText("日期,时间,血糖值\n") }
        // The file sits under export/ so import() finds its bytes by the URI's last segment.
        val badUri = FileProvider.getUriForFile(app, app.packageName + ".fileprovider", bad)
        assertEquals("文件中没有可导入的记录", import(RecordKind.GLUCOSE, badUri))
    }
}
