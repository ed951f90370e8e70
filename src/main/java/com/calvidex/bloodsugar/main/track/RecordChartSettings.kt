/*
 * Holds the chart display options for one RecordKind, persisted in MMKV under keys built from the
 * kind's name. load reads each option with a default for that kind. save checks the values, writes
 * them and posts a RecordKindHolder on the default EventBus. The diastolic value and the two
 * enable flags are stored only for blood pressure.
 */
package com.calvidex.bloodsugar.main.track

import com.calvidex.cnframework.mmkv.HBMMKV
import org.greenrobot.eventbus.EventBus

data class RecordChartSettings(
    val showValues: Boolean,
    val showTarget: Boolean,
    val fontSize: Int,
    val target: Float,
    val diastolic: Float,
    val systolicTargetEnabled: Boolean,
    val diastolicTargetEnabled: Boolean
) {

    fun save(kind: RecordKind) {
        // A failed require throws IllegalArgumentException before any write, so storage never
        // holds a partial update. The font size must be 10 to 20 inclusive.
        require(fontSize in 10..20)
        require(target.isFinite() && target > 0f)
        if (kind == RecordKind.GLUCOSE) {
            require(RecordValidator.isValidValue(kind, target))
        }
        if (kind == RecordKind.BLOOD_PRESSURE) {
            // Diastolic must be positive and must not exceed target. For example, 120 over 80
            // passes, but target 80 with diastolic 90 throws.
            require(diastolic.isFinite() && diastolic > 0f && diastolic <= target)
        }
        HBMMKV.putBoolean(showValuesKey(kind), showValues)
        HBMMKV.putBoolean(chartKey(kind, "TARGET"), showTarget)
        HBMMKV.putInt(chartKey(kind, "FONT"), fontSize)
        HBMMKV.putFloat(chartKey(kind, "TARGET_VALUE"), target)
        if (kind == RecordKind.BLOOD_PRESSURE) {
            HBMMKV.putFloat(chartKey(kind, "DIASTOLIC"), diastolic)
            HBMMKV.putBoolean(chartKey(kind, "SYSTOLIC_ENABLED"), systolicTargetEnabled)
            HBMMKV.putBoolean(chartKey(kind, "DIASTOLIC_ENABLED"), diastolicTargetEnabled)
        }
        // The event is posted after all writes, so a subscriber that calls load sees the new
        // values.
        EventBus.getDefault().post(RecordKindHolder(kind))
    }

    companion object {

        fun load(kind: RecordKind): RecordChartSettings {
            // showTarget is read first because it is the default for both enable flags. Older
            // settings without those keys therefore follow the general target switch.
            val showTarget = HBMMKV.getBoolean(chartKey(kind, "TARGET"), false)
            return RecordChartSettings(
                showValues = HBMMKV.getBoolean(showValuesKey(kind), true),
                showTarget = showTarget,
                fontSize = HBMMKV.getInt(chartKey(kind, "FONT"), 16),
                target = HBMMKV.getFloat(
                    chartKey(kind, "TARGET_VALUE"),
                    when (kind) {
                        // These are the default targets when none is stored. The when has no else
                        // branch, so a new RecordKind will not compile until it has a default
                        // here.
                        RecordKind.WEIGHT -> 65f
                        RecordKind.BLOOD_PRESSURE -> 120f
                        RecordKind.GLUCOSE -> 5.6f
                        RecordKind.HEART_RATE -> 70f
                    }
                ),
                diastolic = HBMMKV.getFloat(chartKey(kind, "DIASTOLIC"), 80f),
                systolicTargetEnabled = HBMMKV.getBoolean(chartKey(kind, "SYSTOLIC_ENABLED"), showTarget),
                diastolicTargetEnabled = HBMMKV.getBoolean(chartKey(kind, "DIASTOLIC_ENABLED"), showTarget)
            )
        }

        fun chartKey(kind: RecordKind, option: String): String {
            // For example, GLUCOSE with "FONT" gives "RECORD_CHART_GLUCOSE_FONT".
            return "RECORD_CHART_${kind.name}_$option"
        }

        fun showValuesKey(kind: RecordKind): String {
            // Blood pressure reads its show-values flag from a separate fixed key. All other kinds
            // use chartKey with "VALUES".
            return if (kind == RecordKind.BLOOD_PRESSURE) "MMKV_TRACK_CHART_SHOW_VALUE" else chartKey(kind, "VALUES")
        }
    }
}
