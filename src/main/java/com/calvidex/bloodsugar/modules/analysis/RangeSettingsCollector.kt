/*
 * Gathers into one nested list the current unit, the font scale, a copy of the resource
 * configuration and, for each of the eight range slots, its low bound, high bound, setting and
 * enable flag. The flag is read from HBMMKV and is false when unset. Copying the Configuration
 * keeps later changes to the live object out of the result.
 */
package com.calvidex.bloodsugar.modules.analysis

import android.content.Context
import android.content.res.Configuration
import app.track.storage.ChartValueFormatter
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.cnframework.mmkv.HBMMKV

object RangeSettingsCollector {
    fun collectSettings(context: Context): List<Any?> {
        return listOf(
            ChartValueFormatter.getUnit(),
            BaseActivity.fontScale,
            Configuration(context.resources.configuration),
            (1..8).map { i ->
                listOf(
                    ChartValueFormatter.rangeLow(i),
                    ChartValueFormatter.rangeHigh(i),
                    ChartValueFormatter.rangeSetting(i),
                    HBMMKV.getBoolean("MMKV_STATUS_RANGE_ENABLE_PREFIX_$i", false)
                )
            }
        )
    }
}
