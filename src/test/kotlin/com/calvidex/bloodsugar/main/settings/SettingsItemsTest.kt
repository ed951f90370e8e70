/*
 * Exercises settings pieces that are shown outside the settings tab: the rating dialog, the
 * social-media picker sheet and the widget settings screen. The dialog and the sheet sit over a
 * plain InformationActivity. installActivity registers a resolvable activity with the shadow
 * package manager, so intents aimed at a store or another app can resolve. Without that
 * registration, the code under test finds no target. Persistent flags live in HBMMKV and are reset
 * by hand where a test depends on their starting value.
 */
package com.calvidex.bloodsugar.main.settings

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import app.rate.RateAlertDialog
import androidx.viewpager2.widget.ViewPager2
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.settings.widget.WidgetSettingActivity
import com.calvidex.cnframework.mmkv.HBMMKV
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsItemsTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun host() = Robolectric.buildActivity(InformationActivity::class.java).setup().get()

    /**
     * The resolve info is keyed on this exact intent. The code under test must therefore build an
     * equal intent, with the same data and package, for it to resolve.
     */
    private fun installActivity(intent: Intent, pkg: String) {
        shadowOf(app.packageManager).addResolveInfoForIntent(intent, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main" }
        })
    }

    @Test
    fun rateFiveStarsOpensTheStoreAndAnyRatingIsKept() {
        // Clears the stored rated flag first, so the later hadRateApp check can pass only because
        // of this rating.
        HBMMKV.putBoolean("HAD_RATE_APP", false)
        val activity = host()
        // The store intent carries the app's own package id. It has to match the intent the dialog
        // builds, or the registration below would not make it resolvable.
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.packageName))
        installActivity(market, "com.store")
        val dialog = RateAlertDialog(activity).apply { show() }
        // Tapping five stars hands off to the store right away, with no button press.
        dialog.binding.starCheckView5.performClick()
        assertEquals(market.data, shadowOf(activity).nextStartedActivity.data)
        assertTrue(RateAlertDialog.hadRateApp)

        HBMMKV.putBoolean("HAD_RATE_APP", false)
        // With fewer than five stars the dialog stays open until the rate button is pressed. It
        // then shows a thank-you toast and closes. The rated flag ends up set in both paths.
        val low = RateAlertDialog(activity).apply { show() }
        low.binding.starCheckView3.performClick()
        low.binding.rateButtonLayout.performClick()
        assertEquals("已收到您的评价，非常感谢~", ShadowToast.getTextOfLatestToast())
        assertFalse(low.isShowing)
        assertTrue(RateAlertDialog.hadRateApp)
    }

    @Test
    fun aStarTappedRightAfterTheIntroFillKeepsItsRating() {
        val dialog = RateAlertDialog(host()).apply { show() }
        // Advances the main looper by 2300 ms after showing the dialog, then taps, then advances 2
        // s more. Any delayed work the dialog scheduled when shown therefore runs both before and
        // after the tap, and the tapped third star must still be checked at the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300))
        dialog.binding.starCheckView3.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(dialog.binding.starCheckView3.isChecked)
    }

    @Test
    fun socialMediaOpensThePickedAppOrSaysItIsMissing() {
        val activity = host()
        // Only the first app's launcher intent is made resolvable. Picking it starts that package,
        // while the second pick finds nothing installed.
        installActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.ss.android.ugc.aweme"), "com.ss.android.ugc.aweme")
        val sheet = SocialMediaSheetDialog(activity, "关注我们")
        // The sheet only reports which entry was picked; the callback is what stores the choice
        // and opens the app.
        sheet.setCallback { SocialMediaManager.setSelected(activity, it) }
        sheet.show()
        sheet.findViewById<View>(R.id.douyinLayout)!!.performClick()
        assertEquals("com.ss.android.ugc.aweme", shadowOf(activity).nextStartedActivity.`package`)
        // Picking the first entry stores the value 3 under the selected-social-media key, read
        // with 0 as the default.
        assertEquals(3, HBMMKV.getInt("MMKV_SELECTED_SOCIAL_MEDIA", 0))

        SocialMediaSheetDialog(activity, "关注我们").apply { setCallback { SocialMediaManager.setSelected(activity, it) }; show() }
            .findViewById<View>(R.id.xiaohongshuLayout)!!.performClick()
        // The not-installed toast is posted rather than shown at once, so the looper is idled
        // before its text is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("未安装小红书", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun widgetSettingsShowTheWidgetsAndRefreshThemOnAdd() {
        val activity = Robolectric.buildActivity(WidgetSettingActivity::class.java).setup().get()
        // The pager holds two pages, one per widget.
        assertEquals(2, activity.findViewById<ViewPager2>(R.id.widgetViewPager).adapter!!.itemCount)

        activity.findViewById<View>(R.id.addWidgetLayout).performClick()
        // Adding a widget sends an app-widget update broadcast. last() takes the most recent
        // broadcast, so earlier ones don't matter.
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, shadowOf(app).broadcastIntents.last().action)
        assertEquals(app.getString(R.string.settings_widget_add_tip), ShadowToast.getTextOfLatestToast())
    }
}
