/*
 * Keeps the ten blood-pressure thresholds in HBMMKV through a delegate. classify sorts a reading
 * into a level string by checking from the highest level down. Every read goes back to storage, so
 * a changed threshold counts on the next classify call.
 */
package app.track.storage

import com.calvidex.cnframework.mmkv.HBMMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Blood-pressure thresholds in mmHg, each where its level begins (hypotension: where normal
 * begins), stored as "MMKV_BP_" + name.
 */
object BloodPressureLevels {
    /**
     * Each default applies while nothing has been stored under its key.
     */
    var hypotensionSystolic by Threshold(90)
    var hypotensionDiastolic by Threshold(60)
    var elevatedSystolic by Threshold(120)
    var elevatedDiastolic by Threshold(80)
    var hypertension1Systolic by Threshold(140)
    var hypertension1Diastolic by Threshold(90)
    var hypertension2Systolic by Threshold(160)
    var hypertension2Diastolic by Threshold(100)
    var hypertension3Systolic by Threshold(180)
    var hypertension3Diastolic by Threshold(110)

    /** The level of a reading; the higher of the two values decides: 130/95 is 1级高血压. */
    fun classify(systolic: Int, diastolic: Int): String = when {
        // Because higher levels are checked first, 85/95 is 1级高血压 even though 85 is under
        // hypotensionSystolic. Hypotension is reached only when neither value hits a higher bound,
        // and the bounds are inclusive, so 120/79 is 正常高值.
        systolic >= hypertension3Systolic || diastolic >= hypertension3Diastolic -> "3级高血压"
        systolic >= hypertension2Systolic || diastolic >= hypertension2Diastolic -> "2级高血压"
        systolic >= hypertension1Systolic || diastolic >= hypertension1Diastolic -> "1级高血压"
        systolic >= elevatedSystolic || diastolic >= elevatedDiastolic -> "正常高值"
        systolic < hypotensionSystolic || diastolic < hypotensionDiastolic -> "低血压"
        else -> "正常"
    }

    /**
     * 120 and 80 give "120/80".
     */
    fun formatRange(systolic: Int, diastolic: Int) = "$systolic/$diastolic"

    private class Threshold(private val defaultValue: Int) : ReadWriteProperty<Any, Int> {
        /**
         * A property named elevatedSystolic is stored under "MMKV_BP_elevatedSystolic", and the
         * constructor's default is returned while that key is absent.
         */
        override fun getValue(thisRef: Any, property: KProperty<*>) = HBMMKV.getInt("MMKV_BP_" + property.name, defaultValue)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) = HBMMKV.putInt("MMKV_BP_" + property.name, value)
    }
}
