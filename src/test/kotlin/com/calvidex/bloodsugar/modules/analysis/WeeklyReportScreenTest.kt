/*
 * Drives GlucoseWeeklyReportActivity under Robolectric. Each test stores glucose records, opens
 * the screen with or without the "week" or "history" extra, waits for the views it fills later,
 * and then checks what they show and which activity, dialog, notification or file a tap produces.
 * The open helper builds the launch intent and takes the activity through setup. The Viewed
 * subscriber counts WeeklyViewedEvent posts on the default EventBus. Shared export folders are
 * cleared by the @After hook, so each test sees only the files it writes itself.
 */
package com.calvidex.bloodsugar.modules.analysis

import com.calvidex.bloodsugar.main.track.waitFor
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.health.GlucoseAnalysis
import com.calvidex.bloodsugar.main.track.HealthRecord
import com.calvidex.bloodsugar.main.track.HealthRecordEditActivity
import com.calvidex.bloodsugar.main.track.data.BSRecord
import glucose.report.WeeklyViewedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WeeklyReportScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The extras lambda runs on the launch intent before Robolectric creates, starts and resumes
     * the activity, so a test picks the week or the history mode through it.
     */
    private fun open(extras: Intent.() -> Unit = {}): GlucoseWeeklyReportActivity =
        Robolectric.buildActivity(GlucoseWeeklyReportActivity::class.java, Intent(app, GlucoseWeeklyReportActivity::class.java).apply(extras)).setup().get()

    /**
     * Counts WeeklyViewedEvent posts while registered on the default EventBus; a test must
     * register it before opening the screen, or the post is missed.
     */
    class Viewed {
        var count = 0
        @Subscribe fun onViewed(event: WeeklyViewedEvent) { count++ }
    }

    /** Leaves no shared folders of this test behind for the next one. */
    @After
    fun forgetFolders() = forgetSharedFolders()

    @Test
    fun aChosenWeekShowsItsFullReport() {
        setMember(true)
        // Two status-2 (空腹) readings fall in the same week on different days, while a status-3
        // reading sits in another week that the chosen report must leave out.
        saveGlucose(BSRecord(5f, 2, inWeek(3, 1), ""), BSRecord(7f, 2, inWeek(3, 2), ""), BSRecord(9f, 3, inWeek(1), ""))
        val activity = open { putExtra("week", GlucoseAnalysis.getStartOfWeek(inWeek(3))) }
        waitFor { activity.findViewById<View>(R.id.weeklyOverviewCard) != null }
        val overview = texts(activity.findViewById(R.id.weeklyOverviewCard))
        // two records on two days, 空腹 average 6.0; the record of another week is not in it
        assertTrue(overview.containsAll(listOf("2", "2/7", "空腹", "6.0")))
        assertFalse(overview.contains("9.0"))
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertEquals("血糖周报", toolbar.title)
        // The subtitle begins with the chosen week's Monday in MM月dd日 form, so the "week" extra
        // drives it.
        assertTrue(toolbar.subtitle!!.startsWith(GlucoseWeekView.formatDate(GlucoseAnalysis.getStartOfWeek(inWeek(3)), "MM月dd日")))

        // a record row opens the editor on that record
        views(activity.findViewById(R.id.weeklyReportBody)) { it.contentDescription?.startsWith("编辑") == true }.first().performClick()
        // The first row marked for editing is the 5.0 record, and the editor receives it as a
        // HealthRecord under EXTRA_RECORD.
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(HealthRecordEditActivity::class.java.name, edit.component!!.className)
        assertEquals(5f, edit.getParcelableExtra<HealthRecord>(HealthRecordEditActivity.EXTRA_RECORD)!!.value)

        // The feedback action is fired straight on the toolbar menu and must bring up a dialog.
        toolbar.menu.performIdentifierAction(R.id.weeklyFeedback, 0)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun viewingLastWeeksReportMarksItViewedAndCancelsTheNotification() {
        setMember(true)
        saveGlucose(BSRecord(6f, 2, inWeek(1), ""))
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A notification is posted under id 4101 first, and opening the report has to cancel it.
        notifications.notify(4101, Notification())
        val viewed = Viewed().also { EventBus.getDefault().register(it) }

        // Without extras the screen opens last week's report, which is the week holding the single
        // record.
        open()
        waitFor { viewed.count == 1 }
        // Unregistering keeps this subscriber off the process-wide default EventBus for later
        // tests.
        EventBus.getDefault().unregister(viewed)
        assertNull(shadowOf(notifications).getNotification(4101))
    }

    @Test
    fun historyShowsTwelveWeeksAPageAndACardOpensItsWeek() {
        setMember(true)
        // Thirteen weeks with one record each, which is one more than a page of twelve.
        saveGlucose(*(1..13).map { BSRecord(6f, 2, inWeek(it), "") }.toTypedArray())
        val activity = open { putExtra("history", true) }
        // Week cards are found by a content description ending in 条记录; the lambda searches again
        // on each call because the list grows.
        val cards = { views(activity.findViewById(R.id.weeklyReportBody)) { it.contentDescription?.endsWith("条记录") == true } }
        waitFor { cards().size == 12 }
        // The count is checked right after the click, so the next page must already be in place
        // when performClick returns.
        views(activity.findViewById(R.id.weeklyReportBody)) { (it as? TextView)?.text == "加载更多周报" }.single().performClick()
        assertEquals(13, cards().size)

        // Cards run newest first: the first one opens a new GlucoseWeeklyReportActivity whose
        // "week" extra is the Monday of inWeek(1).
        cards().first().performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(GlucoseWeeklyReportActivity::class.java.name, next.component!!.className)
        assertEquals(GlucoseAnalysis.getStartOfWeek(inWeek(1)), next.getLongExtra("week", 0))
    }

    @Test
    fun shareWritesThePngAndOffersItThroughTheFileProvider() {
        setMember(true)
        saveGlucose(BSRecord(6f, 2, inWeek(1), ""))
        val activity = open()
        waitFor { activity.findViewById<View>(R.id.weeklyShareAction) != null }
        // Clearing here leaves the export folder empty, so single() below finds only the image
        // this click writes.
        forgetSharedFolders()
        activity.findViewById<View>(R.id.weeklyShareAction).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The file Uri sits in EXTRA_STREAM of the intent the chooser wraps.
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.calvidex.bloodsugar.fileprovider", uri.authority)
        val png = File(app.filesDir, "export").listFiles()!!.single()
        assertTrue(png.name.endsWith(".png") && png.name.startsWith("血糖周报"))
        // The first four bytes must open the PNG signature; masking with 0xff turns the signed
        // byte -119 back into 0x89 (137).
        assertEquals(listOf(0x89, 'P'.code, 'N'.code, 'G'.code), png.readBytes().take(4).map { it.toInt() and 0xff })
    }
}
