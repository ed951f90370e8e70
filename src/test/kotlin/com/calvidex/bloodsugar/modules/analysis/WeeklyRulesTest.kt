/*
 * Checks the pure rules behind the weekly report and the daily summaries, using fixed instants in
 * the Asia/Shanghai zone. The rules covered are week bounds, which records a week keeps, daily
 * counts, completeness, demo data and the list of past weeks. The tests also cover a day's
 * records, the low and severe-low thresholds with their display in both units, and the stage a
 * calendar day takes. Every instant comes from the at helper on a day of early 2026, so each
 * expected value can be traced by hand.
 */
package com.calvidex.bloodsugar.modules.analysis

import com.calvidex.bloodsugar.health.GlucoseAnalysis
import com.calvidex.bloodsugar.health.HealthRecord2
import com.calvidex.bloodsugar.main.track.data.BSRecord
import com.calvidex.cnframework.mmkv.HBMMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class WeeklyRulesTest {
    private val zone = TimeZone.getTimeZone("Asia/Shanghai")

    /** 2026-03-02 is a Monday. */
    private fun at(day: Int, hour: Int = 0, month: Int = Calendar.MARCH) =
        Calendar.getInstance(zone).apply { clear(); set(2026, month, day, hour, 0) }.timeInMillis

    private fun bs(time: Long, value: Double, id: Long, status: Int = 2) = HealthRecord2("bloodSugar", time, value, status = status, id = id)

    @Test
    fun weekBoundsDailyCountsAndHistoryWeeks() {
        val monday = at(2)
        // Sunday 8 March at 23:00 still belongs to the week that began on Monday 2 March, and a
        // Monday maps to itself.
        assertEquals(monday, GlucoseAnalysis.getStartOfWeek(at(8, 23), zone))
        assertEquals(monday, GlucoseAnalysis.getStartOfWeek(monday, zone))
        // The week keeps 5.0 at its opening instant and 6.0 one millisecond before its end. The
        // 7.0 at at(9) and the 8.0 one millisecond before Monday fall outside it. The status-0
        // reading is counted as excluded, and the weight record counts nowhere.
        val records = listOf(
            bs(monday, 5.0, 1), bs(at(9) - 1, 6.0, 2), bs(at(9), 7.0, 3), bs(monday - 1, 8.0, 4),
            bs(at(4, 8), 9.0, 5, status = 0), HealthRecord2("weight", at(3, 8), 60.0, 170.0),
        )
        val report = GlucoseAnalysis.buildWeeklyReport(records, at(5, 12), endTime = at(20), zone = zone)
        assertEquals(monday, report.start)
        assertEquals(at(9), report.end)
        assertEquals(listOf(5.0, 6.0), report.records.map { it.value })
        // Monday and Sunday each hold one record, which gives two active days.
        assertEquals(listOf(1, 0, 0, 0, 0, 0, 1), report.dailyCounts)
        assertEquals(2, report.countActiveDays())
        assertEquals(1, report.excludedCount)
        // The endTime at(20) lies after the week's end at(9), so the week is complete.
        assertTrue(report.isComplete)

        // With the clock at Wednesday noon the week is still running, and the Sunday 6.0 lies in
        // its future, so it is dropped.
        val running = GlucoseAnalysis.buildWeeklyReport(records, monday, endTime = at(4, 12), zone = zone)
        assertFalse(running.isComplete)
        assertEquals(listOf(5.0), running.records.map { it.value })
        // sample data only for an empty week that is over, and only when asked for
        assertTrue(GlucoseAnalysis.buildWeeklyReport(emptyList(), monday, at(20), allowDemo = true, zone = zone).isDemo)
        assertFalse(GlucoseAnalysis.buildWeeklyReport(emptyList(), monday, at(4), allowDemo = true, zone = zone).isDemo)
        assertFalse(GlucoseAnalysis.buildWeeklyReport(emptyList(), monday, at(20), zone = zone).isDemo)

        // history: the Mondays of finished weeks with valid records, newest first
        assertEquals(listOf(monday, at(23, month = Calendar.FEBRUARY)), GlucoseAnalysis.getPastWeekStarts(records, at(10, 12), zone))
    }

    @Test
    fun aDaySummaryTakesItsHalfOpenDayNewestFirst() {
        val day = at(3)
        val records = listOf(
            BSRecord(5f, 2, day, "", 1), BSRecord(6f, 2, day + 3_600_000, "", 2), BSRecord(7f, 2, day + 3_600_000, "", 3),
            BSRecord(8f, 2, at(4), "", 4), BSRecord(9f, 2, day - 1, "", 5),
        )
        // The day of 3 March is half-open: the reading at its midnight counts, but the ones at the
        // next midnight and one millisecond before do not, so three remain.
        val summary = DailyRecordAnalyzer.summarizeDay(records, at(3, 15), zone)
        assertEquals(3, summary.count)
        // Ids 2 and 3 share a time; the summary takes id 3 as latest, and the filter lists it
        // ahead of id 2.
        assertEquals(3, summary.latest!!.id)
        assertEquals(listOf(3, 2, 1), DailyRecordAnalyzer.filterDayRecords(records, day, zone).map { it.id })
        // No reading falls on 6 March, so latest is null.
        assertNull(DailyRecordAnalyzer.summarizeDay(records, at(6), zone).latest)
    }

    @Test
    fun lowThresholdsAtTheirEdgesInBothUnits() {
        // Each pair straddles an edge: 3.9 against 3.89 for low, and 3.0 against 2.99 for severe
        // low.
        val values = listOf(3.9, 3.89, 3.0, 2.99)
        val report = GlucoseAnalysis.buildWeeklyReport(values.mapIndexed { i, v -> bs(at(3, 8 + i), v, i + 1L) }, at(2), at(20), zone = zone)
        // Low is strictly below 3.9 and severe low strictly below 3.0.
        assertEquals(listOf(3.89, 3.0, 2.99), report.filterLowRecords().map { it.value })
        assertEquals(listOf(2.99), report.filterSevereLowRecords().map { it.value })
        val context = RuntimeEnvironment.getApplication()
        val mmol = GlucoseWeekView(context, report, useMgDl = false)
        val mgdl = GlucoseWeekView(context, report, useMgDl = true)
        assertEquals(listOf("3.9", "3.0"), listOf(mmol.formatGlucose(3.9), mmol.formatGlucose(3.0)))
        // The mg/dL texts fit a factor of 18: 3.9 × 18 = 70.2 shows as 70, and 3.0 × 18 = 54.
        assertEquals(listOf("70", "54"), listOf(mgdl.formatGlucose(3.9), mgdl.formatGlucose(3.0)))
        assertEquals("mg/dL", mgdl.unitLabel())
        // the 空腹 group's average, 3.445 mmol/L
        val group = report.groupByStatus().single()
        // The average (3.9 + 3.89 + 3.0 + 2.99) / 4 = 3.445 shows as 3.4 in mmol/L, and as 62 in
        // mg/dL from 62.01.
        assertEquals("3.4" to "62", mmol.formatGlucose(group.averageGlucose()) to mgdl.formatGlucose(group.averageGlucose()))
        // a calendar day takes the stage of its latest record, whatever the unit shown
        listOf(100, 101).forEach { unit ->
            HBMMKV.putInt("MMKV_BS_UNIT", unit)
            // 3.99 and 4.0 fall on either side of the first step. Getting the same four stages
            // under both stored unit values, 100 and 101, shows that the stage rests on the mmol/L
            // value alone.
            assertEquals(listOf(0, 1, 2, 3), listOf(3.99f, 4.0f, 5.5f, 7.0f).map { BloodSugarCalendarActivity.CalendarDay(1, true, 1, BSRecord(it, 1, 0L, "")).latestLevel })
        }
    }
}
