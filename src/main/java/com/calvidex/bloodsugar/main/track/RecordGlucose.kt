package com.calvidex.bloodsugar.main.track

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.calvidex.bloodsugar.R
import com.calvidex.cnframework.mmkv.HBMMKV

/**
 * The glucose rules: measuring moments (status 1 默认 … 8 运动后), their ranges and the stage of a
 * value. A range is three thresholds in mmol/L: where normal, elevated and high begin.
 */
object RecordGlucose {

    /** The spans the tracker page averages over. */
    enum class Period(val label: String, private val days: Int) {
        ALL("全部", 0),
        WEEK("近7天", 7),
        MONTH("近30天", 30),
        QUARTER("近90天", 90);

        fun filter(records: List<HealthRecord>): List<HealthRecord> {
            if (days == 0) return records
            val since = System.currentTimeMillis() - days * 86_400_000L
            return records.filter { it.time >= since }
        }
    }

    enum class Stage(@StringRes val label: Int, @ColorRes val color: Int) {
        LOW(R.string.record_stage_low, R.color.stage_blue),
        NORMAL(R.string.record_stage_normal, R.color.stage_green),
        ELEVATED(R.string.record_stage_elevated, R.color.stage_orange_1),
        HIGH(R.string.record_stage_high, R.color.stage_red),
    }

    /** A status's thresholds are stored under these prefixes followed by the status. */
    fun rangeKeyPrefixes() = listOf("MMKV_NORMAL_BS_START_VALUE_", "MMKV_PRE_DIABETES_BS_START_VALUE_", "MMKV_DIABETES_BS_START_VALUE_")

    fun defaultRanges(status: Int): List<Float> = when (status) {
        4 -> listOf(4.0f, 7.8f, 8.5f)
        5 -> listOf(4.0f, 4.7f, 7.0f)
        else -> listOf(4.0f, 5.5f, 7.0f)
    }

    fun loadRanges(status: Int): List<Float> =
        defaultRanges(status).mapIndexed { index, value -> HBMMKV.getFloat(rangeKeyPrefixes()[index] + status, value) }

    /** Statuses 1, 3, 4 and 5 use their own range until it is switched off. */
    fun isRangeEnabled(status: Int) = HBMMKV.getBoolean("MMKV_STATUS_RANGE_ENABLE_PREFIX_$status", status in listOf(1, 3, 4, 5))

    /** The range a status's values are judged by: its own when enabled, otherwise that of status 1. */
    fun rangesFor(status: Int): List<Float> = loadRanges(if (isRangeEnabled(status)) status else 1)

    /** Each stage holds its lower threshold: with 4.0, 5.5, 7.0, the value 5.5 is ELEVATED. */
    fun stageOf(value: Float, status: Int): Stage {
        val range = rangesFor(status)
        return when {
            value < range[0] -> Stage.LOW
            value < range[1] -> Stage.NORMAL
            value < range[2] -> Stage.ELEVATED
            else -> Stage.HIGH
        }
    }

    /** The stage colour of a glucose record; other kinds take the normal colour. */
    @ColorInt
    fun colorFor(context: Context, record: HealthRecord): Int = context.getColor(
        if (record.kind == RecordKind.GLUCOSE) stageOf(record.value, record.status).color else Stage.NORMAL.color
    )

    /** The icon of a measuring moment; 0 (all statuses) and 1 take the default one. */
    @DrawableRes
    fun getStatusIconRes(status: Int): Int = when (status) {
        2 -> R.drawable.entry_ic_fasting
        3, 4, 5 -> R.drawable.entry_ic_hamburger
        6 -> R.drawable.analysis_ic_moon
        7, 8 -> R.drawable.entry_ic_sport
        else -> R.drawable.entry_ic_star
    }
}
