/*
 * Holds ten editable blood pressure thresholds, a systolic and a diastolic value for each of five
 * levels, and seeds them from BloodPressureLevels when the object is built. Every setter updates
 * the in-memory field and then, unless preview returns true at that moment, writes the same value
 * through to BloodPressureLevels. resetDefaults and restoreState both assign through these
 * setters, so outside preview they persist what they set. saveState only reads the fields into a
 * Bundle whose keys are the same ones restoreState looks for.
 */
package com.calvidex.bloodsugar.main.settings

import android.os.Bundle
import app.track.storage.BloodPressureLevels

// Values are written to storage only when not in preview mode.
class BloodPressureThresholdState(private val preview: () -> Boolean) {
    /**
     * Read from BloodPressureLevels once, at construction; the getter returns the backing field,
     * so later changes made to the store elsewhere are not seen here.
     */
    var hypertension3Systolic: Int = BloodPressureLevels.hypertension3Systolic
        set(value) {
            field = value
            // preview is invoked on each assignment rather than cached, so turning preview on or
            // off later changes whether the following writes reach storage.
            if (!preview.invoke()) BloodPressureLevels.hypertension3Systolic = value
        }
    var hypertension3Diastolic: Int = BloodPressureLevels.hypertension3Diastolic
        set(value) {
            field = value
            if (!preview.invoke()) BloodPressureLevels.hypertension3Diastolic = value
        }
    var hypertension2Systolic: Int = BloodPressureLevels.hypertension2Systolic
        set(value) {
            field = value
            if (!preview.invoke()) BloodPressureLevels.hypertension2Systolic = value
        }
    var hypertension2Diastolic: Int = BloodPressureLevels.hypertension2Diastolic
        set(value) {
            field = value
            if (!preview.invoke()) BloodPressureLevels.hypertension2Diastolic = value
        }
    var hypertension1Systolic: Int = BloodPressureLevels.hypertension1Systolic
        set(value) {
            field = value
            if (!preview.invoke()) BloodPressureLevels.hypertension1Systolic = value
        }
    var hypertension1Diastolic: Int = BloodPressureLevels.hypertension1Diastolic
        set(value) {
            field = value
            if (!preview.invoke()) BloodPressureLevels.hypertension1Diastolic = value
        }
    var elevatedSystolic: Int = BloodPressureLevels.elevatedSystolic
        set(value) {
            field = value
            if (!preview.invoke()) BloodPressureLevels.elevatedSystolic = value
        }
    var elevatedDiastolic: Int = BloodPressureLevels.elevatedDiastolic
        set(value) {
            field = value
            if (!preview.invoke()) BloodPressureLevels.elevatedDiastolic = value
        }
    var hypotensionSystolic: Int = BloodPressureLevels.hypotensionSystolic
        set(value) {
            field = value
            if (!preview.invoke()) BloodPressureLevels.hypotensionSystolic = value
        }
    var hypotensionDiastolic: Int = BloodPressureLevels.hypotensionDiastolic
        set(value) {
            field = value
            if (!preview.invoke()) BloodPressureLevels.hypotensionDiastolic = value
        }

    /**
     * Goes through the setters, so outside preview the defaults are also stored. Limits fall from
     * level to level: 180/110, 160/100, 140/90, 120/80 and 90/60 for hypotension.
     */
    fun resetDefaults() {
        hypertension3Systolic = 180
        hypertension3Diastolic = 110
        hypertension2Systolic = 160
        hypertension2Diastolic = 100
        hypertension1Systolic = 140
        hypertension1Diastolic = 90
        elevatedSystolic = 120
        elevatedDiastolic = 80
        hypotensionSystolic = 90
        hypotensionDiastolic = 60
    }

    /**
     * Only keys present in the bundle are applied; a missing key keeps the current value. Because
     * each assignment uses a setter, restoring outside preview also writes to storage.
     */
    fun restoreState(state: Bundle) {
        if (state.containsKey("hypertension3SystolicNum")) hypertension3Systolic = state.getInt("hypertension3SystolicNum")
        if (state.containsKey("hypertension3DiastolicNum")) hypertension3Diastolic = state.getInt("hypertension3DiastolicNum")
        if (state.containsKey("hypertension2SystolicNum")) hypertension2Systolic = state.getInt("hypertension2SystolicNum")
        if (state.containsKey("hypertension2DiastolicNum")) hypertension2Diastolic = state.getInt("hypertension2DiastolicNum")
        if (state.containsKey("hypertension1SystolicNum")) hypertension1Systolic = state.getInt("hypertension1SystolicNum")
        if (state.containsKey("hypertension1DiastolicNum")) hypertension1Diastolic = state.getInt("hypertension1DiastolicNum")
        if (state.containsKey("elevatedSystolicNum")) elevatedSystolic = state.getInt("elevatedSystolicNum")
        if (state.containsKey("elevatedDiastolicNum")) elevatedDiastolic = state.getInt("elevatedDiastolicNum")
        if (state.containsKey("hypotensionSystolicNum")) hypotensionSystolic = state.getInt("hypotensionSystolicNum")
        if (state.containsKey("hypotensionDiastolicNum")) hypotensionDiastolic = state.getInt("hypotensionDiastolicNum")
    }

    /**
     * Keys end in "Num" and must match restoreState exactly; if one is renamed on only one side,
     * that value is silently left unchanged on restore.
     */
    fun saveState(): Bundle {
        return Bundle().apply {
            putInt("hypertension3SystolicNum", hypertension3Systolic)
            putInt("hypertension3DiastolicNum", hypertension3Diastolic)
            putInt("hypertension2SystolicNum", hypertension2Systolic)
            putInt("hypertension2DiastolicNum", hypertension2Diastolic)
            putInt("hypertension1SystolicNum", hypertension1Systolic)
            putInt("hypertension1DiastolicNum", hypertension1Diastolic)
            putInt("elevatedSystolicNum", elevatedSystolic)
            putInt("elevatedDiastolicNum", elevatedDiastolic)
            putInt("hypotensionSystolicNum", hypotensionSystolic)
            putInt("hypotensionDiastolicNum", hypotensionDiastolic)
        }
    }
}
