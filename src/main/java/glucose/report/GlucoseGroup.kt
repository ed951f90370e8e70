/*
 * Holds the records that share one status and computes their maximum, mean and minimum value.
 */
package glucose.report

import com.calvidex.bloodsugar.health.HealthRecord2

data class GlucoseGroup(
    val status: Int,
    val records: List<HealthRecord2>
) {
    /**
     * maxOf and minOf throw on an empty list, and average returns NaN; groups built by
     * groupByStatus always hold at least one record.
     */
    fun maxGlucose(): Double = records.maxOf { it.value }

    fun averageGlucose(): Double =
        records.map { it.value }.average()

    fun minGlucose(): Double =
        records.minOf { it.value }
}
