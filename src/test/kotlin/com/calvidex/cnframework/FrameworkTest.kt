/*
 * Checks small framework pieces under Robolectric, each test on its own objects. These are the
 * HBMMKV key-value store and its per-key change observers, SimpleAlert's two buttons, the
 * SingleTopIntent builder, HBSplashAdHelper when no ad is shown, and HBMarketUtil when no app
 * store is installed. Results are read back from the views, intents, toasts and started activities
 * the calls leave behind.
 */
package com.calvidex.cnframework

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.database.ContentObserver
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.view.View
import com.calvidex.cnframework.ad.HBSplashAdHelper
import com.calvidex.cnframework.common.SimpleAlert
import com.calvidex.cnframework.common.SingleTopIntent
import com.calvidex.cnframework.mmkv.HBMMKV
import com.calvidex.cnframework.utils.HBMarketUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FrameworkTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun hbmmkvKeepsEachTypeAndTellsObserversOfTheirKey() {
        // Unset keys give back the default passed in. The font scale is read before it is written,
        // so this assumes nothing earlier in the process wrote it.
        assertEquals(1.0f, HBMMKV.getFloat("MMKV_FONT_SCALE", 1.0f))
        assertEquals(7L, HBMMKV.getLong("MMKV_UNSET", 7L))
        HBMMKV.putFloat("MMKV_FONT_SCALE", 1.3f)
        HBMMKV.putLong("MMKV_WEEK", 5L)
        assertEquals(1.3f, HBMMKV.getFloat("MMKV_FONT_SCALE", 1.0f))
        assertEquals(5L, HBMMKV.getLong("MMKV_WEEK", 0L))

        var changes = 0
        // A null Handler makes ContentObserver call onChange on the notifying thread, so the
        // counts can be checked right after each put without idling a looper.
        val observer = object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean) { changes++ }
        }
        HBMMKV.registerObserver(app, observer, "MMKV_CURRENT_WEATHER_CODE")
        // A write to another key must not reach an observer registered for
        // MMKV_CURRENT_WEATHER_CODE, so the count ends at 1, not 2.
        HBMMKV.putInt("MMKV_OTHER", 1)
        HBMMKV.putInt("MMKV_CURRENT_WEATHER_CODE", 3)
        assertEquals(1, changes)
        HBMMKV.unregisterObserver(app, observer)
        // After unregisterObserver this write is not heard and the count stays 1.
        HBMMKV.putInt("MMKV_CURRENT_WEATHER_CODE", 4)
        assertEquals(1, changes)
    }

    @Test
    fun simpleAlertRunsItsConfirmListenerOnlyOnConfirm() {
        val activity = Robolectric.buildActivity(HBActivity::class.java).setup().get()
        var confirmed = 0
        val alert = SimpleAlert(activity, "确定要注销吗？", "注销", "取消")
        alert.setConfirmListener { confirmed++ }
        activity.showDialog(alert)
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Lets the dismissal and any listener posted to the main looper run before the count is
        // checked.
        ShadowLooper.idleMainLooper()
        assertEquals(0, confirmed)
        assertFalse(alert.isShowing)

        // The same alert is shown again to check the positive button.
        activity.showDialog(alert)
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, confirmed)
        assertFalse(alert.isShowing)
    }

    @Test
    fun singleTopIntentOpensTheGivenScreenOnTop() {
        val intent = SingleTopIntent(app, Activity::class.java).putExtra("from", "settings")
        assertEquals(Activity::class.java.name, intent.component!!.className)
        // Comparing the whole flags value also proves that no other flag is set.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.flags)
        assertEquals("settings", intent.getStringExtra("from"))
    }

    @Test
    fun splashWithoutAdHidesItsViewsAndStillHandsOnTheLaunch() {
        val activity = Robolectric.buildActivity(HBActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        val progressBar = ProgressBar(activity)
        var handled = 0
        // onDone runs before loadSplashAd returns, so the count can be checked at once.
        HBSplashAdHelper.loadSplashAd(activity, "splash", container, progressBar) { handled++ }
        assertEquals(1, handled)
        assertEquals(View.GONE, container.visibility)
        assertEquals(View.GONE, progressBar.visibility)
    }

    @Test
    fun marketWithoutAnyStoreShowsTheGivenText() {
        // With no market app installed under Robolectric, the test expects the given text as a
        // toast and no started activity.
        HBMarketUtil.gotoMarket(app, "huawei", "未找到应用市场")
        assertEquals("未找到应用市场", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}
