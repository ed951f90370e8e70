/*
 * Holds one health measurement as an immutable record whose metric is a name string, resolved to
 * HealthMetric on each read. validate() throws IllegalArgumentException on the first failed check.
 * It checks for a known name first, then a positive time and finite doubles, then per-metric
 * ranges. Metrics without their own branch get only the shared checks.
 */
package com.calvidex.bloodsugar.health

import java.util.Locale

data class HealthRecord2(
    val metric: String,
    val time: Long,
    val value: Double,
    val secondary: Double = 0.0,
    val pulse: Int = 0,
    val hrv: Double = 0.0,
    val stress: Double = 0.0,
    val energy: Double = 0.0,
    val status: Int = 1,
    val notes: String = "",
    val longNote: String = "",
    val id: Long = 0L
) {

    val healthMetric: HealthMetric
        get() = HealthMetric.fromName(metric)

    companion object {
        // Eight labels, the same count as the blood sugar status range 1..8 that validate()
        // accepts.
        val contextLabels: List<String> = listOf(
            "默认", "空腹", "餐前", "餐后1小时", "餐后2小时", "睡前", "运动前", "运动后"
        )

        // Locale.ROOT keeps a dot as the decimal separator on every device; formatValue(5.678, 1)
        // gives "5.7".
        fun formatValue(value: Double, decimals: Int): String =
            String.format(Locale.ROOT, "%.${decimals}f", value)
    }

    fun validate() {
        require(HealthMetric.values().any { it.name == metric }) { "未知健康指标" }
        require(time > 0L && listOf(value, secondary, hrv, stress, energy).all { it.isFinite() }) { "记录包含无效数值" }
        when (healthMetric) {
            HealthMetric.bloodSugar -> require(value > 0.0 && status in 1..8) { "请填写有效血糖值和测量状态" }
            // Both pressures must be whole numbers and systolic must be above diastolic: 120/80
            // with pulse 70 passes, while 120.5/80 or 80/120 fails.
            HealthMetric.bloodPressure -> require(
                value in 20.0..300.0 &&
                    secondary in 20.0..300.0 &&
                    value % 1.0 == 0.0 &&
                    secondary % 1.0 == 0.0 &&
                    value > secondary &&
                    pulse in 20..200
            ) { "请检查收缩压、舒张压和脉搏" }
            // Stress and energy are fractions from 0 to 1.
            HealthMetric.heartRate -> require(
                value in 20.0..250.0 &&
                    value % 1.0 == 0.0 &&
                    hrv in 0.0..1_000.0 &&
                    stress in 0.0..1.0 &&
                    energy in 0.0..1.0
            ) { "请检查心率和 HRV" }
            HealthMetric.weight -> require(value in 1.0..400.0 && secondary in 1.0..300.0) { "请检查体重和身高" }
            else -> Unit
        }
    }

    // Text form uses the record type name "HealthRecord"
    override fun toString(): String =
        "HealthRecord(metric=$metric, time=$time, value=$value, secondary=$secondary, pulse=$pulse, " +
            "hrv=$hrv, stress=$stress, energy=$energy, status=$status, notes=$notes, longNote=$longNote, id=$id)"
}
