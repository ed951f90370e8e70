/*
 * Splits time into Monday-based weeks and builds weekly blood-sugar reports from HealthRecord2
 * lists. A week runs from Monday 00:00 to the next Monday 00:00 in the given zone. getStartOfWeek
 * and addDays supply every boundary used by the other methods. A record counts only if its metric
 * is bloodSugar, its id is non-negative and validate() does not throw; records that fail
 * validation are reported as excludedCount. buildWeeklyReport can return fixed sample readings for
 * a finished week that has no records.
 */
package com.calvidex.bloodsugar.health

import glucose.report.GlucoseReport
import java.util.Calendar
import java.util.TimeZone

object GlucoseAnalysis {

    // 返回 time 所在周的周一 00:00
    fun getStartOfWeek(
        time: Long,
        zone: TimeZone = TimeZone.getDefault(),
    ): Long =
        Calendar.getInstance(zone).apply {
            timeInMillis = time
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so the step back is Monday
            // (2+5)%7=0, Wednesday (4+5)%7=2 and Sunday (1+5)%7=6. The Calendar's firstDayOfWeek
            // setting is never used.
            add(Calendar.DATE, -((get(Calendar.DAY_OF_WEEK) + 5) % 7))
        }.timeInMillis

    /**
     * Adding calendar days keeps the wall-clock time, so across a daylight-saving change a day
     * spans 23 or 25 hours instead of a fixed 24.
     */
    fun addDays( time:Long, days:Int, zone: TimeZone = TimeZone.getDefault(), ): Long = Calendar.getInstance(zone).apply {
        timeInMillis = time
        add(Calendar.DATE, days)
    }.timeInMillis

    fun getPreviousWeekStart(
        time: Long = System.currentTimeMillis(),
        zone: TimeZone = TimeZone.getDefault(),
    ): Long = addDays(getStartOfWeek(time, zone), -7, zone)

    fun hasEarlierRecords(
        records: List<HealthRecord2>,
        weekStart: Long,
        now: Long = System.currentTimeMillis(),
        zone: TimeZone = TimeZone.getDefault(),
    ): Boolean {
        val previousWeekStart = getPreviousWeekStart(now, zone)
        // weekStart is compared without being normalized. The previous week's report is cut at now
        // and keeps only valid records.
        return weekStart < previousWeekStart &&
            !buildWeeklyReport(records, previousWeekStart, now, zone = zone).records.isEmpty()
    }

    fun getPastWeekStarts(
        records: List<HealthRecord2>,
        now: Long = System.currentTimeMillis(),
        zone: TimeZone = TimeZone.getDefault(),
    ): List<Long> {
        // Each record maps to the Monday of its week, so the list holds distinct week starts
        // before the current week, newest first.
        val currentStart = getStartOfWeek(now, zone)
        // A week whose records all fail validate() is left out here, although buildWeeklyReport
        // would still report it with a non-zero excludedCount.
        return records
            .filter { it.healthMetric == HealthMetric.bloodSugar && it.id >= 0L }
            .filter { runCatching { it.validate() }.isSuccess }
            .map { getStartOfWeek(it.time, zone) }
            .filter { it < currentStart }
            .distinct()
            .sortedDescending()
    }

    fun buildWeeklyReport(
        records: List<HealthRecord2>,
        weekStart: Long,
        endTime: Long = System.currentTimeMillis(),
        allowDemo: Boolean = false,
        zone: TimeZone = TimeZone.getDefault(),
    ): GlucoseReport {
        // Any time inside a week yields the same report, because it is normalized to that week's
        // Monday.
        val start = getStartOfWeek(weekStart, zone)
        val end = addDays(start, 7, zone)
        val weekRecords = records
            .filter { it.healthMetric == HealthMetric.bloodSugar && it.id >= 0L }
            .filter { it.time >= start && it.time < end && it.time <= endTime }
        val hasInvalidRecords = weekRecords.any { runCatching { it.validate() }.isFailure }
        // Samples appear only when allowed, when the week has ended and when it holds no
        // bloodSugar records at all.
        val isDemo = allowDemo && weekRecords.isEmpty() && end <= endTime && !hasInvalidRecords

        // Samples get ids -1 to -16, which the id >= 0 filters exclude, and fall on the
        // whole hour.
        fun sample(day: Int, hour: Int, value: Double, status: Int, seq: Int) =
            HealthRecord2(
                metric = "bloodSugar",
                time = addDays(start, day, zone).let { dayStart ->
                    Calendar.getInstance(zone).apply {
                        // dayStart is midnight, so setting the hour leaves the minutes, seconds
                        // and milliseconds at zero.
                        timeInMillis = dayStart
                        set(Calendar.HOUR_OF_DAY, hour)
                    }.timeInMillis
                },
                value = value,
                status = status,
                id = -seq.toLong(),
            )

        val reportRecords = if (isDemo) {
            listOf(
                sample(0, 7, 5.6, 2, 1), sample(0, 9, 8.1, 5, 2),
                sample(1, 7, 6.1, 2, 3), sample(1, 12, 5.8, 3, 4), sample(1, 14, 8.6, 5, 5),
                sample(2, 7, 5.9, 2, 6), sample(2, 13, 9.2, 4, 7),
                sample(3, 7, 6.3, 2, 8), sample(3, 14, 10.2, 5, 9),
                sample(4, 7, 5.7, 2, 10), sample(4, 12, 3.8, 3, 11), sample(4, 14, 7.9, 5, 12),
                sample(5, 7, 6.0, 2, 13), sample(5, 13, 8.8, 4, 14),
                sample(6, 7, 5.8, 2, 15), sample(6, 14, 8.3, 5, 16),
            )
        } else {
            // Sorted by time, then id, so records with equal times keep a fixed order.
            weekRecords
                .filter { runCatching { it.validate() }.isSuccess }
                .sortedWith(compareBy(HealthRecord2::time, HealthRecord2::id))
        }
        // In sample mode dailyCounts comes out as [2, 3, 2, 2, 3, 2, 2], 16 in all, and
        // excludedCount is 0 because weekRecords is empty.
        return GlucoseReport(
            start = start,
            end = end,
            records = reportRecords,
            dailyCounts = (0..6).map { day ->
                val from = addDays(start, day, zone)
                // Index 0 is Monday. The day boundaries come from addDays, so a daylight-saving
                // day is counted over its actual span.
                val to = addDays(start, day + 1, zone)
                reportRecords.count { it.time >= from && it.time < to }
            },
            isDemo = isDemo,
            isComplete = end <= endTime,
            excludedCount = weekRecords.count { runCatching { it.validate() }.isFailure },
        )
    }
}
