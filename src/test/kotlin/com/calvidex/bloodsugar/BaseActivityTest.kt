/*
 * Checks BaseActivity's shared font scale. Setting the current value posts nothing, while a new
 * value posts one FontScaleChangedEvent, shows a toast and applies to activities built afterwards.
 */
package com.calvidex.bloodsugar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    class Screen : BaseActivity()

    /**
     * Counts the events delivered to it; EventBus finds onEvent through the Subscribe annotation.
     */
    class Listener {
        var events = 0
        @Subscribe fun onEvent(event: FontScaleChangedEvent) { events++ }
    }

    @Test
    fun aNewFontScaleIsStoredAnnouncedAndAppliedToScreensCreatedAfter() {
        val listener = Listener()
        EventBus.getDefault().register(listener)
        // The test starts from a scale of 1.0, so setting 1.0 is a repeat and 1.3 is a change.
        assertEquals(1.0f, BaseActivity.fontScale)

        BaseActivity.setFontScale(1.0f)
        assertEquals(0, listener.events)

        BaseActivity.setFontScale(1.3f)
        assertEquals(1, listener.events)
        assertEquals("字体大小设置成功~", ShadowToast.getTextOfLatestToast())
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        assertEquals(1.3f, screen.resources.configuration.fontScale)
        EventBus.getDefault().unregister(listener)
    }
}
