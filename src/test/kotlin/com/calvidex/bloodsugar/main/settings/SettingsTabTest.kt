package com.calvidex.bloodsugar.main.settings

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.modules.remind.OngoingNotificationService
import dialog.TextSizeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The settings items of jobs J38, J41, J42 and the text size, tapped in the settings tab. */
@RunWith(RobolectricTestRunner::class)
class SettingsTabTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun tab(): Pair<InformationActivity, View> {
        val activity = Robolectric.buildActivity(InformationActivity::class.java).setup().get()
        val fragment = SettingsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment.requireView()
    }

    @Test
    fun shareOffersTheAppToFriends() {
        val (activity, view) = tab()
        view.findViewById<View>(R.id.shareItem).performClick()
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", shared.type)
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains(app.getString(R.string.app_name)))
    }

    @Test
    fun textSizeOpensItsDialog() {
        val (_, view) = tab()
        view.findViewById<View>(R.id.textSizeItem).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is TextSizeDialog)
    }

    @Test
    fun customerServiceIsNotAvailable() {
        val (activity, view) = tab()
        view.findViewById<View>(R.id.customerServiceItem).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theOngoingSwitchStartsTheNotificationService() {
        val (_, view) = tab()
        view.findViewById<CompoundButton>(R.id.notificationSwitch).isChecked = true
        assertEquals(OngoingNotificationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
