/*
 * Checks that the blood-pressure list and statistics pages show stored records and update when one
 * is added. Records go straight into the Room DAO, then BPRecordHelper is told to reload. save
 * blocks until a listener has heard those reloads, so the pages read the new records.
 */
package com.calvidex.bloodsugar.main.track.allrecord

import com.calvidex.bloodsugar.main.track.waitFor
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.track.data.BPRecord
import com.calvidex.bloodsugar.main.track.data.BPRecordChangeListener
import com.calvidex.bloodsugar.main.track.data.BPRecordDataBase
import com.calvidex.bloodsugar.main.track.data.BPRecordHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class AllRecordActivityTest {

    /** Saves records as an import does, then waits for the helper to reload them. */
    private fun save(vararg records: BPRecord) {
        // The inserts run on their own thread and are joined, so the rows exist before the helper
        // reloads.
        thread { records.forEach { BPRecordDataBase.instance.bpRecordDao().insert(it) } }.join()
        var heard = 0
        val listener = BPRecordChangeListener { heard++ }
        BPRecordHelper.addListener(listener)
        BPRecordHelper.notifyChanged()
        // until every reload (the helper's first one too) has been heard
        var seen = 0
        // Loops until a pass ends with no new reload. Each pass notes the count, waits, sleeps and
        // idles the main looper, and goes round again if the count grew meanwhile.
        while (heard == 0 || seen != heard) {
            seen = heard
            waitFor { heard > 0 }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        BPRecordHelper.removeListener(listener)
    }

    private fun texts(list: RecyclerView) = (0 until list.childCount).flatMap { i ->
        val row = list.getChildAt(i) as android.view.ViewGroup
        fun walk(v: View): List<String> = if (v is TextView) listOf(v.text.toString())
        else if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { walk(v.getChildAt(it)) } else emptyList()
        walk(row)
    }

    @Test
    fun listAndStatisticsShowTheSavedRecordsAndFollowAChange() {
        save(BPRecord(187, 121, 88, 1_000L, "服药|运动", "头晕"))
        val activity = Robolectric.buildActivity(AllRecordActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // ViewPager2's FragmentStateAdapter tags its pages "f" plus the item id: 0 for the list, 1
        // for statistics.
        val page = { tag: String -> activity.supportFragmentManager.findFragmentByTag(tag)!!.requireView() }
        val list = page("f0").findViewById<RecyclerView>(R.id.recyclerView)
        val rows = texts(list)
        assertTrue(rows.contains("187/121"))
        assertTrue(rows.contains("3级高血压 ‧ 88次/分"))
        // The notes field, split at |, shows as a tag line joined by commas, followed by the long
        // note.
        assertTrue(rows.contains("# 服药, 运动 头晕"))

        activity.findViewById<ViewPager2>(R.id.recordViewPager).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        val stats = page("f1").findViewById<RecyclerView>(R.id.recyclerView)
        // The expected count is read from the helper rather than fixed, so records stored earlier
        // still match.
        val count = BPRecordHelper.getRecords().size
        assertTrue(texts(stats).contains("${count}次"))

        save(BPRecord(95, 62, 70, 2_000L, "", ""))
        shadowOf(Looper.getMainLooper()).idle()
        // After the second save both pages show one more record without being reopened.
        assertTrue(texts(stats).contains("${count + 1}次"))
        assertEquals(count + 1, list.adapter!!.itemCount)
    }
}
