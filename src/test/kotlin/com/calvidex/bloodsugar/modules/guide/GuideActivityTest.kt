/*
 * Exercises the first-launch path under Robolectric. It covers the consent dialog of
 * SplashActivity, the GuideActivity that takes a first glucose reading, and how each hands over to
 * MainActivity. Consent and unit state are set and read through HBPolicyHelper and
 * GlucoseUnitManager, and a saved reading is found afterwards through BSRecordHelper. The tests
 * cover refusing and accepting consent, saving in mmol/L and in mg/dL, rejecting input out of
 * range, and skipping the guide.
 */
package com.calvidex.bloodsugar.modules.guide

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.calvidex.bloodsugar.MainActivity
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.SplashActivity
import com.calvidex.bloodsugar.main.track.GlucoseUnit
import com.calvidex.bloodsugar.main.track.GlucoseUnitManager
import com.calvidex.bloodsugar.main.track.data.BSRecord
import com.calvidex.bloodsugar.main.track.data.BSRecordHelper
import com.calvidex.cnframework.common.HBPolicyHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GuideActivityTest {

    /** Answers the launcher's policy consent with [button]; returns the screen it started, if any. */
    private fun answerConsent(button: Int): Intent? {
        // setup takes the splash through create, start and resume, and by then the consent dialog
        // is the latest one.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        // Idling the main looper runs whatever the click posted, before the started screen is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // Both answers finish the splash, but only acceptance starts another screen, so refusal
        // yields null.
        return shadowOf(splash).nextStartedActivity.also { assertTrue(splash.isFinishing) }
    }

    @Test
    fun theLauncherAsksForConsentThenOpensTheGuideOnTheFirstRunAndLaterTheMainScreenWithTheLaunchIntent() {
        assertNull(answerConsent(AlertDialog.BUTTON_NEGATIVE))
        assertFalse(HBPolicyHelper.agreedPolicy)
        assertEquals(GuideActivity::class.java.name, answerConsent(AlertDialog.BUTTON_POSITIVE)!!.component!!.className)
        assertTrue(HBPolicyHelper.agreedPolicy)
        // With consent stored, a further launch starts MainActivity and passes
        // EXTRA_KEY_START_FROM through unchanged.
        val launch = Intent().putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_WIDGET_RECORD")
        val next = shadowOf(Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("EXTRA_VALUE_WIDGET_RECORD", next.getStringExtra("EXTRA_KEY_START_FROM"))
    }

    /** Enters [value], picks status 2 on the wheel, saves; returns the stored record, if any. */
    private fun saveFirstRecord(value: String): BSRecord? {
        // Taken before saving, so the new record can be told apart from older ones by its time.
        val since = System.currentTimeMillis()
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        guide.findViewById<View>(R.id.statusLayout).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // A touch released far below the wheel turns it; the assertion below shows that this lands
        // on status 2, 空腹.
        dialog.findViewById<NumberPickerView>(R.id.statusPickerView)
            .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 10000f, 0))
        dialog.findViewById<TextView>(R.id.saveButton).performClick()
        assertEquals("空腹", guide.findViewById<TextView>(R.id.statusTextView).text.toString())
        guide.findViewById<EditText>(R.id.bsEditText).setText(value)
        guide.findViewById<TextView>(R.id.startNowButton).performClick()
        // An invalid value starts no screen, which is how the range tests get null here.
        val started = shadowOf(guide).nextStartedActivity ?: return null
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertTrue(guide.isFinishing)
        // The record may be written after the click returns, so this polls up to 500 times with 10
        // ms pauses, idling the looper each time, before failing.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            BSRecordHelper.getRecords().firstOrNull { it.status == 2 && it.time >= since }?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("record not stored")
    }

    @Test
    fun theGuideSavesTheFirstRecordInMmolPerLitre() {
        assertEquals(6.2f, saveFirstRecord("6.2")!!.value, 0.001f)
    }

    @Test
    fun theGuideSavesTheFirstRecordInMgPerDlAsMmolPerLitre() {
        // With mg/dL in force, 126 is stored as 7.0 mmol/L, matching 126 / 18.
        GlucoseUnitManager.setUnit(GlucoseUnit.MG_DL, false)
        assertEquals(7.0f, saveFirstRecord("126")!!.value, 0.001f)
    }

    @Test
    fun theGuideRefusesAValueOutOfRangeAndNamesTheUnit() {
        // 700 is above the mg/dL maximum of 630, and 40 is above the mmol/L maximum of 35. Each
        // toast names the range of the unit in force, and 18 to 630 is 1 to 35 times 18.
        GlucoseUnitManager.setUnit(GlucoseUnit.MG_DL, false)
        assertNull(saveFirstRecord("700"))
        assertEquals("请输入有效数值：18.0f~630.0f mg/dL", ShadowToast.getTextOfLatestToast())
        GlucoseUnitManager.setUnit(GlucoseUnit.MMOL_L, false)
        assertNull(saveFirstRecord("40"))
        assertEquals("请输入有效数值：1.0f~35.0f mmol/l", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun skippingOpensTheMainScreen() {
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        // The skip control leaves the guide without saving a record and finishes it.
        guide.findViewById<View>(R.id.forgetLayout).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
        assertTrue(guide.isFinishing)
    }
}
