/*
 * Checks the rules beneath the screens. Glucose values are kept in mmol/L and formatted for
 * whichever unit GlucoseUnitManager has set. A value falls into a stage by the three thresholds of
 * its status. A systolic/diastolic pair maps to a named level. The unit and changed-range tests
 * write settings into HBMMKV, so these tests depend on what it holds when they start.
 */
package com.calvidex.bloodsugar.main.track

import app.track.storage.BloodPressureLevels
import app.track.storage.ChartValueFormatter
import com.calvidex.bloodsugar.main.track.RecordGlucose.Stage
import com.calvidex.bloodsugar.main.track.data.BSRecord
import com.calvidex.cnframework.mmkv.HBMMKV
import events.UnitChangedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecordRulesTest {

    /**
     * Subscriber registered only around the unit change. It collects every GlucoseUnitChangedEvent
     * and UnitChangedEvent it receives, so the test can count what one change posts.
     */
    class UnitEvents {
        val seen = mutableListOf<Any>()

        @Subscribe
        fun onGlucose(event: GlucoseUnitChangedEvent) {
            seen += event
        }

        @Subscribe
        fun onUnit(event: UnitChangedEvent) {
            seen += event
        }
    }

    @Test
    fun glucoseIsStoredInMmolAndShownInEitherUnit() {
        val record = BSRecord(5.5f, 2, 0L, "")
        assertEquals(100, ChartValueFormatter.getUnit())
        assertEquals("5.5", record.formattedValue)
        assertEquals("mmol/L", ChartValueFormatter.unitLabel())
        assertEquals("空腹", record.statusName)

        val events = UnitEvents().also { EventBus.getDefault().register(it) }
        // Registering just before the change and unregistering right after keeps other events out
        // of the count. Two entries mean setUnit posted both the glucose event and the general
        // unit event.
        GlucoseUnitManager.setUnit(GlucoseUnit.MG_DL, false)
        EventBus.getDefault().unregister(events)
        assertEquals(2, events.seen.size)
        // older screens read the code raw
        assertEquals(101, HBMMKV.getInt("MMKV_BS_UNIT", 100))
        // The record still holds 5.5 mmol/L and only its display follows the unit: 5.5 × 18 = 99,
        // shown without decimals.
        assertEquals("99", record.formattedValue)
        assertEquals("mg/dL", ChartValueFormatter.unitLabel())
        assertEquals(99f, GlucoseUnit.MG_DL.display(5.5f), 0.001f)
        // formatRange gives mmol/L one decimal (7 → "7.0") and mg/dL a whole number (7 × 18 =
        // 126).
        assertEquals("7.0", GlucoseUnit.MMOL_L.formatRange(7f))
        assertEquals("126", GlucoseUnit.MG_DL.formatRange(7f))
    }

    @Test
    fun glucoseStagesFollowTheDefaultRanges() {
        // status 1 (默认): 4.0, 5.5, 7.0 — a threshold belongs to the stage above it
        listOf(3.9f to Stage.LOW, 4.0f to Stage.NORMAL, 5.4f to Stage.NORMAL, 5.5f to Stage.ELEVATED,
            6.9f to Stage.ELEVATED, 7.0f to Stage.HIGH).forEach { (value, stage) ->
            assertEquals("$value", stage, RecordGlucose.stageOf(value, 1))
        }
        // 餐后1小时 has its own range: 4.0, 7.8, 8.5
        assertEquals(Stage.NORMAL, RecordGlucose.stageOf(7.7f, 4))
        assertEquals(Stage.HIGH, RecordGlucose.stageOf(8.5f, 4))
        // 空腹 is off by default and is judged by the range of status 1
        assertEquals(Stage.ELEVATED, RecordGlucose.stageOf(5.5f, 2))
    }

    @Test
    fun glucoseStagesFollowChangedRanges() {
        // Writes status 2's three thresholds under the keys that rangeKeyPrefixes() gives once the
        // status number is appended. They go in the same order rangesFor(2) returns them.
        listOf(3.5f, 6.1f, 7.0f).forEachIndexed { index, value -> HBMMKV.putFloat(RecordGlucose.rangeKeyPrefixes()[index] + 2, value) }
        HBMMKV.putBoolean("MMKV_STATUS_RANGE_ENABLE_PREFIX_2", true)
        HBMMKV.putBoolean("MMKV_STATUS_RANGE_ENABLE_PREFIX_4", false)

        assertEquals(listOf(3.5f, 6.1f, 7.0f), RecordGlucose.rangesFor(2))
        assertEquals(Stage.LOW, RecordGlucose.stageOf(3.4f, 2))
        assertEquals(Stage.NORMAL, RecordGlucose.stageOf(5.5f, 2))
        assertEquals(Stage.ELEVATED, RecordGlucose.stageOf(6.1f, 2))
        // with its own range off, 餐后1小时 falls back to 4.0, 5.5, 7.0
        assertEquals(Stage.HIGH, RecordGlucose.stageOf(7.8f, 4))
        // 6.5 lies between status 2's changed 6.1 and 7.0, so labelFor gives the label of the
        // stage that stageOf(6.1f, 2) returned.
        assertEquals("偏高", ChartValueFormatter.labelFor(6.5f, 2))
    }

    @Test
    fun bloodPressureLevelsFollowTheDefaultThresholds() {
        // Each pair is systolic/diastolic, and the reading in the higher level decides. So 110/80
        // is raised by its diastolic alone, and 85/112 is grade 3 although its systolic is below
        // 90.
        listOf(
            intArrayOf(89, 70) to "低血压", intArrayOf(100, 59) to "低血压", intArrayOf(90, 60) to "正常",
            intArrayOf(119, 79) to "正常", intArrayOf(120, 70) to "正常高值", intArrayOf(110, 80) to "正常高值",
            intArrayOf(130, 95) to "1级高血压", intArrayOf(160, 85) to "2级高血压", intArrayOf(150, 110) to "3级高血压",
            intArrayOf(85, 112) to "3级高血压",
        ).forEach { (bp, level) ->
            assertEquals("${bp[0]}/${bp[1]}", level, BloodPressureLevels.classify(bp[0], bp[1]))
        }
    }
}
