/*
 * Drives MainActivity the way a later launch reaches it, through SplashActivity with the policy
 * agreed and the first run over. It checks tab paging, back handling, widget and notification
 * extras, the weekly-report link, widget taps, a second intent, the analysis badge and a
 * font-scale recreate. Every controller that launch builds goes into screens for teardown after
 * each test. started() pops Robolectric's queue of started activities, so each call sees the next
 * start.
 */
package com.calvidex.bloodsugar

import com.calvidex.bloodsugar.main.track.waitFor
import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.calvidex.bloodsugar.main.knowledge.KnowledgeActivity
import com.calvidex.bloodsugar.main.track.HealthRecordEditActivity
import com.calvidex.bloodsugar.main.track.HealthRecordHistoryActivity
import com.calvidex.bloodsugar.main.track.data.BSRecord
import com.calvidex.bloodsugar.modules.analysis.GlucoseWeeklyReportActivity
import com.calvidex.bloodsugar.modules.analysis.inWeek
import com.calvidex.bloodsugar.modules.analysis.saveGlucose
import com.calvidex.bloodsugar.modules.analysis.setMember
import com.calvidex.bloodsugar.modules.analysis.views
import com.calvidex.cnframework.common.HBPolicyHelper
import com.calvidex.cnframework.mmkv.HBMMKV
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import widget.LatestGlucoseWidget
import widget.QuickRecordWidget

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private val screens = mutableListOf<ActivityController<*>>()

    /** Closes the screens, so that they leave the event bus. */
    @After
    fun close() {
        screens.forEach { it.pause().stop().destroy() }
        // Membership is switched off again because the badge test turns it on.
        setMember(false)
    }

    /** The main screen as a later launch reaches it through the launcher with [intent]'s extras and data. */
    private fun launch(intent: Intent = Intent()): ActivityController<MainActivity> {
        // With the policy agreed and the first-run flag cleared, the splash is expected to start
        // MainActivity straight away rather than ask for consent.
        HBPolicyHelper.agreedPolicy = true
        HBMMKV.putBoolean("MMKV_SPLASH_IS_FIRST_RUN", false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // MainActivity is built from the intent the splash started, so it sees exactly the extras
        // and data the splash forwarded.
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().also { screens += it }
    }

    private val MainActivity.pager get() = findViewById<ViewPager>(R.id.viewPager)
    private val MainActivity.nav get() = findViewById<BottomNavigationView>(R.id.bottomNav)
    /**
     * nextStartedActivity removes what it returns, so a second call gives the next start, or null.
     */
    private fun Activity.started(): String? = shadowOf(this).nextStartedActivity?.component?.className

    @Test
    fun navItemsAndPagesFollowEachOtherBackGoesHomeThenASecondBackExits() {
        val main = launch().get()
        // Pages and nav items map both ways: home 0, track 1, analysis 2, settings 3.
        assertEquals(0, main.pager.currentItem)
        main.nav.selectedItemId = R.id.navigation_analysis
        assertEquals(2, main.pager.currentItem)
        main.pager.currentItem = 3
        assertEquals(R.id.navigation_settings, main.nav.selectedItemId)
        // switchTab by name moves the pager, with TAB_TRACK going to page 1. TAB_KNOWLEDGE starts
        // KnowledgeActivity instead of changing page.
        main.switchTab("TAB_TRACK")
        assertEquals(1, main.pager.currentItem)
        main.switchTab("TAB_KNOWLEDGE")
        assertEquals(KnowledgeActivity::class.java.name, main.started())

        // From a page other than the first, back returns to page 0 and selects the home item.
        main.onBackPressed()
        assertEquals(0, main.pager.currentItem)
        assertEquals(R.id.navigation_home, main.nav.selectedItemId)
        // On the home page, the first back only shows a toast and keeps the screen; the next back
        // finishes it.
        main.onBackPressed()
        assertFalse(main.isFinishing)
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    private fun launchFrom(startFrom: String) = launch(Intent().putExtra("EXTRA_KEY_START_FROM", startFrom)).get()

    @Test
    fun widgetAndNotificationExtrasAndTheWeeklyReportLinkReachTheirScreens() {
        var main: MainActivity
        // Entry extras from the widget and both notifications open the track page and start
        // nothing else.
        for (from in listOf("EXTRA_VALUE_WIDGET_ENTER", "EXTRA_VALUE_ONGOING_NOTIFICATION_ENTER", "EXTRA_VALUE_NORMAL_NOTIFICATION_ENTER")) {
            main = launchFrom(from)
            assertEquals(1, main.pager.currentItem)
            assertNull(main.started())
        }

        // The history extra also opens the track page, then starts the history screen with
        // history_kind set to GLUCOSE.
        main = launchFrom("EXTRA_VALUE_WIDGET_HISTORY_RECORD")
        assertEquals(1, main.pager.currentItem)
        val history = shadowOf(main).nextStartedActivity
        assertEquals(HealthRecordHistoryActivity::class.java.name, history.component!!.className)
        assertEquals("GLUCOSE", history.getStringExtra("history_kind"))

        // Record extras open the track page and start the editor.
        for (from in listOf("EXTRA_VALUE_WIDGET_RECORD", "EXTRA_VALUE_ONGOING_NOTIFICATION_RECORD", "EXTRA_VALUE_NORMAL_NOTIFICATION_RECORD")) {
            main = launchFrom(from)
            assertEquals(1, main.pager.currentItem)
            assertEquals(HealthRecordEditActivity::class.java.name, main.started())
        }

        // The weekly-report link opens the analysis page and starts the report screen.
        main = launch(Intent().setData(Uri.parse("bloodsugar://weekly-report"))).get()
        assertEquals(2, main.pager.currentItem)
        assertEquals(GlucoseWeeklyReportActivity::class.java.name, main.started())
        // A second null shows that the link started exactly one screen.
        assertNull(main.started())
    }

    @Test
    fun theWidgetsShowTheLatestValueAfterEachChangeAndTheirTapsReachTheirScreens() {
        // ShadowAppWidgetManager creates one instance of each widget on its layout; getViewFor
        // returns that instance's views as last drawn.
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val latest = widgets.createWidget(LatestGlucoseWidget::class.java, R.layout.aligned_widget_latest)
        val quick = widgets.createWidget(QuickRecordWidget::class.java, R.layout.aligned_widget_quick)
        fun shown(id: Int, view: Int) = widgets.getViewFor(id).findViewById<TextView>(view).text.toString()
        // Clicks the view, takes the resulting start from the application's queue, checks that it
        // targets SplashActivity, then runs it through launch as a launcher start would.
        fun follow(view: View): MainActivity {
            view.performClick()
            val sent = shadowOf(app).nextStartedActivity
            assertEquals(SplashActivity::class.java.name, sent.component!!.className)
            return launch(sent).get()
        }
        saveGlucose(BSRecord(5.5f, 2, System.currentTimeMillis(), ""))
        // The latest widget redraws after the save without being asked here, so waitFor polls
        // until the value and its unit show.
        waitFor { shown(latest, R.id.widgetValueTextView) == "5.5 mmol/L" }
        assertEquals("记录血糖", shown(quick, R.id.widgetQuickTextView))

        // A tap on the latest widget's body opens the track page and starts nothing. Its history
        // text starts the history screen, and the quick widget starts the editor.
        var main = follow(widgets.getViewFor(latest))
        assertEquals(1, main.pager.currentItem)
        assertNull(main.started())
        main = follow(widgets.getViewFor(latest).findViewById(R.id.widgetHistoryTextView))
        assertEquals(HealthRecordHistoryActivity::class.java.name, main.started())
        main = follow(widgets.getViewFor(quick))
        assertEquals(HealthRecordEditActivity::class.java.name, main.started())
    }

    @Test
    fun aNewIntentGoesThroughTheSplashStandInAndIsStillHandled() {
        val controller = launch()
        // newIntent delivers the record extra to the MainActivity already running instead of
        // building another one.
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_WIDGET_RECORD"))
        // After the second intent, the splash ad container stays hidden and the extra is handled
        // as it is at launch.
        assertEquals(View.GONE, controller.get().findViewById<View>(R.id.splashAdContainer).visibility)
        assertEquals(1, controller.get().pager.currentItem)
        assertEquals(HealthRecordEditActivity::class.java.name, controller.get().started())
    }

    @Test
    fun aMemberWithAnUnviewedWeekSeesTheBadgeOnTheAnalysisTab() {
        saveGlucose(BSRecord(5.5f, 2, inWeek(1), ""))
        val main = launch().get()
        // Idling first means a missing badge shows that a non-member gets none, not that the badge
        // came late.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(main.nav.getBadge(R.id.navigation_analysis))

        setMember(true)
        // Once membership is on, the badge appears later, so waitFor polls for it.
        waitFor { main.nav.getBadge(R.id.navigation_analysis)?.isVisible == true }
    }

    @Test
    fun aTextSizeChosenInSettingsRecreatesTheMainScreenWithThatScale() {
        val created = mutableListOf<Activity>()
        // Every MainActivity created is collected, so a recreate shows up as a second entry.
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) { if (activity is MainActivity) created += activity }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        val main = launch().get()
        main.nav.selectedItemId = R.id.navigation_settings
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.textSizeItem).performClick()
        val group = ShadowDialog.getLatestDialog().findViewById<RadioGroup>(R.id.textSizeGroup)
        (group.getChildAt(2) as RadioButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The third choice gives a scale of 1.15, held in BaseActivity.fontScale.
        assertEquals(1.15f, BaseActivity.fontScale)
        // Exactly two creations: the launch and one recreate.
        assertEquals(2, created.size)
        assertEquals(1.15f, created[1].resources.configuration.fontScale)
        // The recreated screen comes back on the settings page, where the choice was made.
        assertEquals(3, (created[1] as MainActivity).pager.currentItem)
        // the remove-ad row keeps its title when the hint is hidden
        assertTrue(views(created[1].findViewById(R.id.removeAdItem)) { it is TextView && it.isShown }.isNotEmpty())
    }
}
