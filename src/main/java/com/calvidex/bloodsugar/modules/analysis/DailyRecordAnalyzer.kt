/*
 * Selects the records that fall on one local calendar day and summarizes them. filterDayRecords
 * works out the day's half-open millisecond window in the given time zone, keeps the records
 * inside it and sorts them newest first, with the higher id first when times tie. summarizeDay
 * reuses that order, so its latest record is simply the first element.
 */
package com.calvidex.bloodsugar.modules.analysis

import com.calvidex.bloodsugar.main.track.data.BSRecord
import java.util.Calendar
import java.util.Comparator
import java.util.TimeZone

object DailyRecordAnalyzer {

    data class DaySummary(
        val count: Int,
        val latest: BSRecord?
    )

    fun filterDayRecords(
        records: List<BSRecord>,
        dateMillis: Long,
        timeZone: TimeZone = TimeZone.getDefault()
    ): List<BSRecord> {
        val calendar = Calendar.getInstance(timeZone).apply {
            timeInMillis = dateMillis
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val startMillis = calendar.timeInMillis
        /**
         * Adding one DATE instead of a fixed 86,400,000 ms lands on the next local midnight even
         * on days that daylight saving shortens or lengthens.
         */
        calendar.add(Calendar.DATE, 1)
        val endMillis = calendar.timeInMillis

        return records
            .filter { it.time >= startMillis && it.time < endMillis }
            .sortedWith(TimeDescComparator().then(TieBreakComparator()))
    }

    fun summarizeDay(
        records: List<BSRecord>,
        dateMillis: Long,
        timeZone: TimeZone = TimeZone.getDefault()
    ): DaySummary {
        val dayRecords = filterDayRecords(records, dateMillis, timeZone)
        return DaySummary(
            count = dayRecords.size,
            latest = dayRecords.firstOrNull()
        )
    }

    private class TimeDescComparator : Comparator<BSRecord> {
        override fun compare(o1: BSRecord, o2: BSRecord): Int =
            o2.time.compareTo(o1.time)
    }

    private class TieBreakComparator : Comparator<BSRecord> {
        override fun compare(o1: BSRecord, o2: BSRecord): Int =
            o2.id.compareTo(o1.id)
    }
}
