package com.calvidex.bloodsugar.main.settings

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.track.RecordGlucose
import com.calvidex.cnframework.mmkv.HBMMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GlucoseRangeScreensTest {

    private fun rows(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list
    }

    @Test
    fun theOlderScreenEditsTheStoredRangesOfAStatus() {
        HBMMKV.putBoolean("MMKV_IS_FIRST_TIME_ENTER_BS_RANGE", true)
        val activity = Robolectric.buildActivity(SettingBSRangeActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.firstTimeTipConstraintLayout).visibility)

        // Row 0 is status 1, the first enabled one.
        rows(activity.findViewById(R.id.recyclerView)).getChildAt(0).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val normalEnd = dialog.findViewById<EditText>(R.id.normalEndRangeEditText)
        // The middle field takes the same input filter as the other two.
        assertEquals(1, normalEnd.filters.size)
        dialog.findViewById<EditText>(R.id.normalStartRangeEditText).setText("4.2")
        normalEnd.setText("6.1")
        dialog.findViewById<EditText>(R.id.endRangeEditText).setText("7.5")
        dialog.findViewById<View>(R.id.saveButton).performClick()
        assertEquals(listOf(4.2f, 6.1f, 7.5f), RecordGlucose.loadRanges(1))

        // Split points that do not rise are refused and nothing is stored.
        rows(activity.findViewById(R.id.recyclerView)).getChildAt(0).performClick()
        val again = ShadowDialog.getLatestDialog()
        again.findViewById<EditText>(R.id.endRangeEditText).setText("5.0")
        again.findViewById<View>(R.id.saveButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2个分割点不正确，请重新输入", ShadowToast.getTextOfLatestToast())
        assertTrue(again.isShowing)
        assertEquals(7.5f, RecordGlucose.loadRanges(1)[2])
    }
}
