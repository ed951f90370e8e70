/*
 * Describes a report period with its records and per-day counts, and derives from them the active
 * days, status groups and low-value subsets.
 */
package glucose.report

import com.calvidex.bloodsugar.health.HealthRecord2

data class GlucoseReport(
    val start: Long,
    val end: Long,
    val records: List<HealthRecord2>,
    val dailyCounts: List<Int>,
    val isDemo: Boolean,
    val isComplete: Boolean,
    val excludedCount: Int
) {
    fun countActiveDays(): Int = dailyCounts.count { it > 0 }

    /**
     * toSortedMap orders the groups by ascending status.
     */
    fun groupByStatus(): List<GlucoseGroup> =
        records
            .groupBy { it.status }
            .toSortedMap()
            .map { (status, records) ->
                GlucoseGroup(
                    status = status,
                    records = records
                )
            }

    /**
     * The comparison is strict, so 3.9 is excluded. A value of 3.0 is kept here but left out of
     * filterSevereLowRecords, so the severe list is a subset of this one.
     */
    fun filterLowRecords(): List<HealthRecord2> =
        records.filter { it.value < 3.9 }

    fun filterSevereLowRecords(): List<HealthRecord2> =
        records.filter { it.value < 3.0 }
}
