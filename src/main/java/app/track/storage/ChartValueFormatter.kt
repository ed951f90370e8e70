/*
 * Gathers the glucose display helpers in one object. The unit and its decimals come from
 * GlucoseUnitManager. The shown status and averaging period are kept in HBMMKV under fixed keys.
 * Range limits, stage colours and stage labels are looked up through RecordGlucose. The lookups by
 * status take a value already in mmol/L, while stageText and stageColor take a value in either
 * unit and convert it first.
 */
package app.track.storage

import androidx.annotation.ColorInt
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.track.GlucoseUnit
import com.calvidex.bloodsugar.main.track.GlucoseUnitManager
import com.calvidex.bloodsugar.main.track.RecordGlucose
import com.calvidex.cnframework.HBApplication
import com.calvidex.cnframework.mmkv.HBMMKV
import java.util.Locale

/** Unit, filters and labels the glucose charts and lists share. */
object ChartValueFormatter {
    /** The stored unit code: 100 mmol/L, 101 mg/dL. */
    fun getUnit(): Int = GlucoseUnitManager.getUnit().code

    /**
     * Label of the current unit, read from the string resource that the unit carries.
     */
    fun unitLabel(): String = HBApplication.context.getString(GlucoseUnitManager.getUnit().label)

    /** 1 decimal in mmol/L, none in mg/dL. */
    fun getDecimalDigits(): Int = if (GlucoseUnitManager.getUnit() == GlucoseUnit.MG_DL) 0 else 1

    /**
     * Locale.US keeps a dot as the decimal separator on every device; pass getDecimalDigits() to
     * follow the unit, so format(7.25f, 1) gives "7.3" and format(126f, 0) gives "126".
     */
    fun format(value: Float, digits: Int): String = String.format(Locale.US, "%.${digits}f", value)

    /** The status the glucose pages show, 0 for all. */
    fun getStatus(): Int = HBMMKV.getInt("MMKV_DISPLAY_STATUS", 0)

    /**
     * Writes the key that getStatus reads, so the next getStatus returns this value.
     */
    fun saveStatus(status: Int) = HBMMKV.putInt("MMKV_DISPLAY_STATUS", status)

    /** The status of the record entered last (the first-run guide's). */
    fun saveLastStatus(status: Int) = HBMMKV.putInt("MMKV_LAST_STATUS", status)

    /** The averaging period code, 204 for all records. */
    fun getPeriod(): Int = HBMMKV.getInt("MMKV_DISPLAY_PERIOD", 204)

    /**
     * Writes the key that getPeriod reads; until the first save, getPeriod returns 204.
     */
    fun savePeriod(period: Int) = HBMMKV.putInt("MMKV_DISPLAY_PERIOD", period)

    /**
     * Entry 0 of the array RecordGlucose gives for the status; rangeHigh and rangeSetting read
     * entries 1 and 2 of the same array.
     */
    fun rangeLow(status: Int): Float = RecordGlucose.rangesFor(status)[0]

    fun rangeHigh(status: Int): Float = RecordGlucose.rangesFor(status)[1]

    fun rangeSetting(status: Int): Float = RecordGlucose.rangesFor(status)[2]

    /**
     * Colour of the stage that RecordGlucose assigns to the value under the status; labelFor takes
     * the same stage's label, so the colour and text always agree.
     */
    @ColorInt
    fun colorFor(value: Float, status: Int): Int = HBApplication.context.getColor(RecordGlucose.stageOf(value, status).color)

    fun labelFor(value: Float, status: Int): String = HBApplication.context.getString(RecordGlucose.stageOf(value, status).label)

    /** The home page's labels: the record count's "血糖", the trend card's title and its value's name. */
    fun recordsTitle(): String = HBApplication.context.getString(R.string.home_records_title)

    fun trendTitle(): String = HBApplication.context.getString(R.string.home_trend_title)

    fun trendValueTitle(): String = HBApplication.context.getString(R.string.home_trend_value)

    /** The stage of a value given in [unit] (100 mmol/L, 101 mg/dL), judged by the default range. */
    fun stageText(value: Number, unit: Int): String = labelFor(toMmol(value, unit), 1)

    @ColorInt
    fun stageColor(value: Number, unit: Int): Int = colorFor(toMmol(value, unit), 1)

    /**
     * mg/dL values are divided by 18, so 126 mg/dL is judged as 7.0; any other unit code is taken
     * as mmol/L unchanged.
     */
    private fun toMmol(value: Number, unit: Int) = if (unit == GlucoseUnit.MG_DL.code) value.toFloat() / 18f else value.toFloat()
}
