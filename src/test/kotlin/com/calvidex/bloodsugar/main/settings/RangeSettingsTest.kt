/*
 * Robolectric tests of the range settings screens. Each test clicks a row laid out by row() and
 * fills the newest dialog through edit(). It then reads back both the shared stores
 * (BloodPressureLevels, RecordGlucose, HBMMKV) and the row text, so the whole path from dialog to
 * storage to list is covered. The blood pressure tests cover the first-visit help, a refused save,
 * reset, and the event sent by a save made after recreation. The glucose tests cover mg/dL input
 * stored as mmol/L, input limits, the per-status switch, the older screen's order check and
 * DecimalInputFilter replacing a digit.
 */
package com.calvidex.bloodsugar.main.settings

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.track.storage.BloodPressureLevels
import app.track.storage.SettingChangedEvent
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.track.GlucoseUnit
import com.calvidex.bloodsugar.main.track.GlucoseUnitManager
import com.calvidex.bloodsugar.main.track.RecordGlucose
import com.calvidex.cnframework.mmkv.HBMMKV
import com.google.android.material.appbar.MaterialToolbar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RangeSettingsTest {

    /**
     * Drains the main looper, so the dialogs, toasts and list updates a click triggers have
     * happened.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun row(list: RecyclerView, position: Int): View {
        // RecyclerView creates child views only after measure and layout. getChildAt(position)
        // matches the adapter position only because the list is still at its top.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.getChildAt(position)
    }

    private fun edit(view: View, vararg texts: Pair<Int, String>, save: Int) {
        // Always acts on the newest dialog, so it must follow the click that opened it, or a
        // refused save that keeps it showing.
        val dialog = ShadowDialog.getLatestDialog()
        texts.forEach { (id, text) -> dialog.findViewById<EditText>(id).setText(text) }
        dialog.findViewById<View>(save).performClick()
        idle()
    }

    @Test
    fun aBloodPressureLevelIsChangedAndResetToTheDefaults() {
        // The first-visit flag is forced on so the help appears; it is read back below with
        // default true, so false proves it was written.
        HBMMKV.putBoolean("MMKV_IS_FIRST_TIME_ENTER_BP_RANGE", true)
        val activity = Robolectric.buildActivity(SettingBPRangeActivity::class.java).setup().get()
        idle()
        // The help pops up on the first visit, over a mask.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.maskView).visibility)
        assertFalse(HBMMKV.getBoolean("MMKV_IS_FIRST_TIME_ENTER_BP_RANGE", true))

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        row(list, 1).performClick()
        // The same end for systolic and diastolic is refused with a toast, and the dialog stays
        // open with both entries.
        edit(list, R.id.systolicEndEditText to "125", R.id.diastolicEndEditText to "125", save = R.id.saveTextView)
        assertEquals("\u6536\u7f29\u538b\u503c\u5e94\u5927\u4e8e\u8212\u5f20\u538b\u503c", ShadowToast.getTextOfLatestToast())
        // Only diastolic changes, so systolic keeps 125. The levels store each end plus one: 125
        // becomes 126 and 82 becomes 83, while the row shows 90~125.
        edit(list, R.id.diastolicEndEditText to "82", save = R.id.saveTextView)
        assertEquals(126, BloodPressureLevels.elevatedSystolic)
        assertEquals(83, BloodPressureLevels.elevatedDiastolic)
        assertEquals("90~125", row(list, 1).findViewById<TextView>(R.id.bpSysRangeTextView).text)

        activity.findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.navigation_reset, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Reset restores 120 and 80, which the row shows as 90~119.
        assertEquals(120, BloodPressureLevels.elevatedSystolic)
        assertEquals(80, BloodPressureLevels.elevatedDiastolic)
        assertEquals("90~119", row(list, 1).findViewById<TextView>(R.id.bpSysRangeTextView).text)
    }

    /**
     * Counts SettingChangedEvent posts on EventBus; it is registered only around the save, so
     * nothing else is counted.
     */
    class SettingChanges {
        var count = 0
        @Subscribe fun onEvent(event: SettingChangedEvent) { count++ }
    }

    @Test
    fun aStageSavedInTheEditorReopenedAfterRotationIsAnnounced() {
        HBMMKV.putBoolean("MMKV_IS_FIRST_TIME_ENTER_BP_RANGE", false)
        val controller = Robolectric.buildActivity(SettingBPRangeActivity::class.java).setup()
        row(controller.get().findViewById(R.id.recyclerView), 1).performClick()
        // The editor opened before recreate must be shown again by the new activity; edit() then
        // works on that newest dialog.
        controller.recreate()
        idle()
        val changes = SettingChanges().also { EventBus.getDefault().register(it) }
        edit(controller.get().findViewById(R.id.recyclerView), R.id.diastolicEndEditText to "82", save = R.id.saveTextView)
        EventBus.getDefault().unregister(changes)
        assertEquals(83, BloodPressureLevels.elevatedDiastolic)
        // Exactly one event: the save made after rotation is announced once.
        assertEquals(1, changes.count)
    }

    @Test
    fun aSelectedDigitIsReplacedByTheOneTyped() {
        val field = EditText(RuntimeEnvironment.getApplication()).apply { filters = arrayOf(DecimalInputFilter(2, 1)) }
        field.setText("7.5")
        // Selects the '5' at 2..3 and types '6' over it; the text must become 7.6, not stay 7.5.
        field.text.replace(2, 3, "6")
        assertEquals("7.6", field.text.toString())
    }

    @Test
    fun aGlucoseRangeEnteredInMgDlIsKeptInMmolL() {
        // Seeds status 1's stored ranges with its defaults, one key per prefix with 1 appended, so
        // the dialog starts from known values.
        RecordGlucose.rangeKeyPrefixes().forEachIndexed { i, key -> HBMMKV.putFloat(key + 1, RecordGlucose.defaultRanges(1)[i]) }
        // The unit is global, so the finally block sets it back to mmol/L for later tests.
        GlucoseUnitManager.setUnit(GlucoseUnit.MG_DL, false)
        try {
            val activity = Robolectric.buildActivity(GlucoseRangeSettingsActivity::class.java).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
            // Row 0 is status 1 (默认), always on.
            row(list, 0).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            // The stored 4.0 mmol/L shows as 72 in mg/dL, 18 times the value.
            assertEquals("72", dialog.findViewById<EditText>(R.id.lowRightEditText).text.toString())
            edit(list, R.id.lowRightEditText to "700", save = R.id.saveTextView)
            // 700 is above the 630 mg/dL limit, so the save is refused and the dialog stays open.
            assertEquals("请输入有效数值：18.0f~630.0f mg/dl", ShadowToast.getTextOfLatestToast())
            assertTrue(dialog.isShowing)
            edit(list, R.id.lowRightEditText to "72", R.id.normalRightEditText to "108", R.id.preDiabetesRightEditText to "135", save = R.id.saveTextView)
            // 72, 108 and 135 mg/dL are stored as 4.0, 6.0 and 7.5 mmol/L, each divided by 18.
            assertEquals(listOf(4.0f, 6.0f, 7.5f), RecordGlucose.loadRanges(1))
            assertEquals("72~108", row(list, 0).findViewById<TextView>(R.id.normalRangeTextView).text)

            // A status's own range is switched off; it then goes by status 1.
            val fasting = row(list, 4).findViewById<SwitchCompat>(R.id.statusSwitch)
            fasting.isChecked = !fasting.isChecked
            // Read with the opposite of the switch as default, so a key that was never written
            // fails the check; row 4 is status 2.
            assertEquals(fasting.isChecked, HBMMKV.getBoolean("MMKV_STATUS_RANGE_ENABLE_PREFIX_2", !fasting.isChecked))
        } finally {
            GlucoseUnitManager.setUnit(GlucoseUnit.MMOL_L, false)
        }
    }

    @Test
    fun theOlderScreenEditsTheStoredRangesOfAStatus() {
        HBMMKV.putBoolean("MMKV_IS_FIRST_TIME_ENTER_BS_RANGE", true)
        val activity = Robolectric.buildActivity(SettingBSRangeActivity::class.java).setup().get()
        // On the older screen, the first-visit flag shows this tip.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.firstTimeTipConstraintLayout).visibility)

        // Row 0 is status 1, the first enabled one.
        row(activity.findViewById(R.id.recyclerView), 0).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val normalEnd = dialog.findViewById<EditText>(R.id.normalEndRangeEditText)
        // The middle field takes the same input filter as the other two.
        assertEquals(1, normalEnd.filters.size)
        dialog.findViewById<EditText>(R.id.normalStartRangeEditText).setText("4.2")
        normalEnd.setText("6.1")
        dialog.findViewById<EditText>(R.id.endRangeEditText).setText("7.5")
        dialog.findViewById<View>(R.id.saveButton).performClick()
        // The values are stored as entered, already in mmol/L.
        assertEquals(listOf(4.2f, 6.1f, 7.5f), RecordGlucose.loadRanges(1))

        // Split points that do not rise are refused and nothing is stored.
        row(activity.findViewById(R.id.recyclerView), 0).performClick()
        val again = ShadowDialog.getLatestDialog()
        // The other fields start from the stored 4.2 and 6.1, so an end of 5.0 falls below 6.1 and
        // the points no longer rise.
        again.findViewById<EditText>(R.id.endRangeEditText).setText("5.0")
        again.findViewById<View>(R.id.saveButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2个分割点不正确，请重新输入", ShadowToast.getTextOfLatestToast())
        assertTrue(again.isShowing)
        // The refused save leaves the stored end at 7.5.
        assertEquals(7.5f, RecordGlucose.loadRanges(1)[2])
    }
}
