/*
 * Holds glucose ranges and enabled flags for eight tags, 1 to 8, loaded once from RecordGlucose.
 * Each range is a float list where index 0 is the minimum, 1 the maximum and 2 the target. Getters
 * pass stored values through the current unit's display and format them. Setters update memory
 * and, outside preview, write to HBMMKV. saveState and restoreState move only the in-memory state
 * through a Bundle.
 */
package com.calvidex.bloodsugar.main.settings

import android.content.Context
import android.os.Bundle
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.track.GlucoseRangeChangedEvent
import com.calvidex.bloodsugar.main.track.GlucoseUnit
import com.calvidex.bloodsugar.main.track.GlucoseUnitManager
import com.calvidex.bloodsugar.main.track.RecordGlucose
import com.calvidex.cnframework.mmkv.HBMMKV
import app.track.storage.RangeChangedEvent
import org.greenrobot.eventbus.EventBus
import java.util.Locale
import kotlin.math.round

class GlucoseRangeSettings(
    private val context: Context,
    // In preview mode changes stay in memory and are not persisted.
    private val preview: () -> Boolean
) {
    /**
     * Tags 1 to 8 are the only keys in both maps; any other tag makes getValue throw
     * NoSuchElementException.
     */
    val tagDefault = 1
    val tagFasting = 2
    val tagBeforeMeals = 3
    val tagAfterMeals1h = 4
    val tagAfterMeals2h = 5
    val tagSleep = 6
    val tagBeforeSport = 7
    val tagAfterSport = 8
    val defaultIndex = 1

    /**
     * Loaded once at construction; storage changes made elsewhere afterwards are not picked up.
     */
    private val rangesByTag = mutableMapOf<Int, MutableList<Float>>().apply {
        for (tag in 1..8) {
            put(tag, RecordGlucose.loadRanges(tag).toMutableList())
        }
    }

    private val enabledByTag = mutableMapOf<Int, Boolean>().apply {
        for (tag in 1..8) {
            put(tag, RecordGlucose.isRangeEnabled(tag))
        }
    }

    /**
     * Looked up again on every access, so formatting follows the current unit and preview flag.
     */
    val unit: GlucoseUnit get() = GlucoseUnitManager.getUnit(preview.invoke())

    /**
     * MMOL_L gives 1; any other unit gives 2.
     */
    val unitIndex: Int
        get() = if (unit == GlucoseUnit.MMOL_L) 1 else 2

    fun getRanges(tag: Int): List<Float> {
        // Returns a copy, so callers cannot change the stored list.
        return rangesByTag.getValue(tag).toList()
    }

    fun isEnabled(tag: Int): Boolean {
        // The default tag always reports enabled, whatever its stored flag says.
        if (tag == tagDefault) return true
        return enabledByTag.getValue(tag)
    }

    fun formatValue(value: Float): String {
        // Locale.US keeps a dot as the decimal separator, for example 5.64 becomes "5.6". Other
        // units are rounded to whole numbers, so 99.6 becomes "100".
        return if (unit == GlucoseUnit.MMOL_L) {
            String.format(Locale.US, "%.1f", value)
        } else {
            round(value).toInt().toString()
        }
    }

    fun getTargetValue(tag: Int): Float {
        // Index 2 holds the target; min and max below read indexes 0 and 1.
        return unit.display(rangesByTag.getValue(tag)[2])
    }

    fun getTargetText(tag: Int): String {
        return formatValue(getTargetValue(tag))
    }

    fun getMinValue(tag: Int): Float {
        return unit.display(rangesByTag.getValue(tag)[0])
    }

    fun getMinText(tag: Int): String {
        return formatValue(getMinValue(tag))
    }

    fun getMaxValue(tag: Int): Float {
        return unit.display(rangesByTag.getValue(tag)[1])
    }

    fun getMaxText(tag: Int): String {
        return formatValue(getMaxValue(tag))
    }

    fun getAlignedLabel(tag: Int): String {
        // Labels are ordered by tag, so tag 1 maps to element 0. A tag outside 1 to 8 throws
        // IndexOutOfBoundsException.
        val labelRes = listOf(
            R.string.aligned_default1,
            R.string.aligned_fasting,
            R.string.aligned_before_meals,
            R.string.aligned_after_meals_1h,
            R.string.aligned_after_meals_2h,
            R.string.aligned_sleep,
            R.string.aligned_before_sport,
            R.string.aligned_after_sport
        )[tag - 1]
        return context.getString(labelRes)
    }

    fun resetRanges(tag: Int) {
        // Outside preview, each value is stored under the key prefix at its index plus the tag.
        // For example, the third value of tag 4 goes to rangeKeyPrefixes()[2] + "4". No events are
        // posted here.
        rangesByTag[tag] = RecordGlucose.defaultRanges(tag).toMutableList()
        if (!preview.invoke()) {
            rangesByTag.getValue(tag).forEachIndexed { index, value ->
                HBMMKV.putFloat(RecordGlucose.rangeKeyPrefixes()[index] + tag, value)
            }
        }
    }

    /**
     * Only keys present in the bundle are applied, and ranges are replaced as a whole. Unlike the
     * setters, nothing here is written to storage.
     */
    fun restoreState(state: Bundle) {
        for (tag in 1..8) {
            val ranges = state.getFloatArray("range_$tag")
            if (ranges != null) {
                rangesByTag[tag] = ranges.toMutableList()
            }
            if (state.containsKey("active_$tag")) {
                enabledByTag[tag] = state.getBoolean("active_$tag")
            }
        }
    }

    /**
     * The list is kept as given. Its positions line up one-to-one with rangeKeyPrefixes(), which
     * supplies the storage key for each element.
     */
    fun saveRanges(tag: Int, values: List<Float>) {
        rangesByTag[tag] = values.toMutableList()
        if (!preview.invoke()) {
            values.forEachIndexed { index, value ->
                HBMMKV.putFloat(RecordGlucose.rangeKeyPrefixes()[index] + tag, value)
            }
        }
    }

    /**
     * Outside preview, the flag is persisted and two event types are posted so listeners of either
     * kind refresh. In preview, only memory changes and no events are sent.
     */
    fun setRangeEnabled(tag: Int, enabled: Boolean) {
        enabledByTag[tag] = enabled
        if (!preview.invoke()) {
            HBMMKV.putBoolean("MMKV_STATUS_RANGE_ENABLE_PREFIX_$tag", enabled)
            EventBus.getDefault().post(GlucoseRangeChangedEvent())
            EventBus.getDefault().post(RangeChangedEvent())
        }
    }

    fun saveState(): Bundle {
        return Bundle().apply {
            for (tag in 1..8) {
                // Keys range_<tag> and active_<tag> are the ones restoreState reads.
                putFloatArray("range_$tag", rangesByTag.getValue(tag).toFloatArray())
                putBoolean("active_$tag", enabledByTag.getValue(tag))
            }
        }
    }
}
