package com.calvidex.bloodsugar.main.settings

import android.appwidget.AppWidgetManager
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.settings.widget.WidgetSettingActivity
import org.junit.Assert.assertEquals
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

    @Test
    fun widgetSettingsShowTheWidgetsAndRefreshThemOnAdd() {
        val activity = Robolectric.buildActivity(WidgetSettingActivity::class.java).setup().get()
        assertEquals(2, activity.findViewById<ViewPager2>(R.id.widgetViewPager).adapter!!.itemCount)

        activity.findViewById<View>(R.id.addWidgetLayout).performClick()
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, shadowOf(app).broadcastIntents.last().action)
        assertEquals(app.getString(R.string.settings_widget_add_tip), ShadowToast.getTextOfLatestToast())
    }
}
