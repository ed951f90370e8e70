/*
 * Checks the monthly calendar of glucose records. A day cell shows its count, clicking it lists
 * that day's records, and the month arrows stay within the months that have records. Records are
 * saved for today and for the first of last month. Cell positions follow the weekday of the
 * month's first day.
 */
package com.calvidex.bloodsugar.modules.analysis

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.track.data.BSRecord
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class BloodSugarCalendarTest {
    private val today = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }

    @Test
    fun theCalendarListsADaysRecordsAndStopsItsArrowsAtTheRecords() {
        setMember(true)
        val day = today.timeInMillis
        val lastMonth = (today.clone() as Calendar).apply { add(Calendar.MONTH, -1); set(Calendar.DAY_OF_MONTH, 1) }
        saveGlucose(BSRecord(3.8f, 2, day + 60_000, ""), BSRecord(6.2f, 2, day + 120_000, ""), BSRecord(5f, 2, lastMonth.timeInMillis, ""))
        val activity = Robolectric.buildActivity(BloodSugarCalendarActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.calendarRecyclerView)
        // Counts the blank cells before day 1. DAY_OF_WEEK is 1 for Sunday, so a month starting on
        // Wednesday (4) has 3 blanks, and day 10 sits at 3 + 10 - 1 = 12.
        val first = (today.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }.get(Calendar.DAY_OF_WEEK) - 1
        val cell = grid.findViewHolderForAdapterPosition(first + today.get(Calendar.DAY_OF_MONTH) - 1)!!.itemView
        assertEquals(listOf("${today.get(Calendar.DAY_OF_MONTH)}", "2条"), texts(cell))

        cell.performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.dayRecordsLayout).visibility)
        val rows = activity.findViewById<RecyclerView>(R.id.dayRecordsRecyclerView)
        rows.measure(0, 0); rows.layout(0, 0, 1000, 1000)
        // Rows come newest first, so the 6.2 saved at +2 min precedes the 3.8 at +1 min. Each
        // row's last text is the value with its unit.
        assertEquals(listOf("6.2 mmol/L", "3.8 mmol/L"), (0 until 2).map { texts(rows.getChildAt(it)).last() })

        // the months with records bound the arrows
        val left = activity.findViewById<View>(R.id.leftArrowImageView)
        val month = activity.findViewById<TextView>(R.id.monthTextView)
        // The current month is the latest with records, so only the right arrow is dimmed to 0.3.
        assertEquals(1f to 0.3f, left.alpha to activity.findViewById<View>(R.id.rightArrowImageView).alpha)
        left.performClick()
        // The second click changes nothing, because last month holds the earliest record; the left
        // arrow is dimmed there.
        left.performClick()
        assertEquals("${lastMonth.get(Calendar.YEAR)}年${lastMonth.get(Calendar.MONTH) + 1}月", month.text)
        assertEquals(0.3f, left.alpha)
    }
}
