/*
 * Checks the analysis tab for members and non-members: the weekly glucose overview, its unread
 * badge, the lock overlay, and the links to the report, calendar and table screens. Records are
 * written with saveGlucose and dated with inWeek. The tab is then attached to a bare host so it
 * loads them, and started activities are read from the host's shadow.
 */
package com.calvidex.bloodsugar.modules.analysis

import com.calvidex.bloodsugar.main.track.waitFor
import android.view.View
import android.view.ViewGroup
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.track.data.BSRecord
import com.calvidex.bloodsugar.modules.removead.RemoveAdsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnalysisTabTest {
    class Host : BaseActivity()

    /**
     * The controller is kept so the host can be paused and resumed later; showTab runs its setup.
     */
    private val host = Robolectric.buildActivity(Host::class.java)
    private val fragment = AnalysisFragment()

    /** The tab in a host screen, loading its records. */
    private fun showTab() {
        host.setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { view(R.id.weeklyOverviewCard) != null }
    }

    private fun view(id: Int): View? = fragment.view?.findViewById(id)

    private fun nextStarted() = shadowOf(host.get()).nextStartedActivity.component!!.className

    @Test
    fun aMemberSeesLastWeeksCountAndAverageAndTheBadgeClearsOnceItIsViewed() {
        setMember(true)
        // Two records fall last week, on its Monday and Thursday: (5 + 7) / 2 = 6.0 over 2 of 7
        // days. The 9.0 from this week's Monday must not count.
        saveGlucose(BSRecord(5f, 2, inWeek(1, 0), ""), BSRecord(7f, 2, inWeek(1, 3), ""), BSRecord(9f, 2, inWeek(0, 0, 0), ""))
        showTab()
        val overview = texts(view(R.id.weeklyOverviewCard)!!)
        assertTrue(overview.containsAll(listOf("2", "2/7", "空腹", "6.0")))
        assertFalse(overview.contains("9.0"))
        assertEquals(View.GONE, view(R.id.analysisMembershipLockOverlay)!!.visibility)
        assertEquals(View.VISIBLE, view(R.id.weeklyUnreadBadge)!!.visibility)

        views(fragment.view!!) { it.contentDescription == "查看完整周报" }.single().performClick()
        assertEquals(GlucoseWeeklyReportActivity::class.java.name, nextStarted())
        val report = Robolectric.buildActivity(GlucoseWeeklyReportActivity::class.java).setup()
        waitFor { report.get().findViewById<View>(R.id.weeklyOverviewCard) != null }
        report.pause().stop().destroy()
        // The badge clears only after the report has been opened, and the tab shows that once the
        // host resumes.
        host.pause().resume()
        waitFor { view(R.id.weeklyUnreadBadge)!!.visibility == View.GONE }

        val body = view(R.id.analysisBody) as ViewGroup
        // Children 1 and 2 of analysisBody are the calendar and table entries.
        body.getChildAt(1).performClick()
        assertEquals(BloodSugarCalendarActivity::class.java.name, nextStarted())
        body.getChildAt(2).performClick()
        assertEquals(BloodSugarTableActivity::class.java.name, nextStarted())
    }

    @Test
    fun aNonMemberSeesTheLockWhoseButtonOpensTheMembershipScreen() {
        setMember(false)
        saveGlucose(BSRecord(5f, 2, inWeek(1), ""))
        showTab()
        // For a non-member the overview shows 0 and the empty text even though a record is stored
        // last week.
        assertTrue(texts(view(R.id.weeklyOverviewCard)!!).containsAll(listOf("0", "本周暂无血糖记录")))
        assertEquals(View.VISIBLE, view(R.id.analysisMembershipLockOverlay)!!.visibility)

        view(R.id.analysisMembershipUnlockButton)!!.performClick()
        val next = shadowOf(host.get()).nextStartedActivity
        assertEquals(RemoveAdsActivity::class.java.name, next.component!!.className)
        assertEquals("analysis_glucose_unlock", next.getStringExtra("from"))
    }
}
