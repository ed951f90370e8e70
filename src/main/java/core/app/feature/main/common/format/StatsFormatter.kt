package core.app.feature.main.common.format

import app.track.storage.ChartValueFormatter
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.track.GlucoseUnitManager
import com.calvidex.bloodsugar.main.track.RecordGlucose
import com.calvidex.cnframework.HBApplication

/** Labels and stored range limits of a glucose status (1..8) as the older range screen shows them. */
object StatsFormatter {
    @JvmStatic
    fun getStatusName(status: Int): String =
        HBApplication.context.resources.getStringArray(R.array.records_glucose_statuses)[status - 1]

    @JvmStatic
    fun getUnitName(): String = ChartValueFormatter.unitLabel()

    @JvmStatic
    fun getUnit(): Int = ChartValueFormatter.getUnit()

    @JvmStatic
    fun getNormalStartText(status: Int): String = limitText(status, 0)

    @JvmStatic
    fun getPreDiabetesStartText(status: Int): String = limitText(status, 1)

    @JvmStatic
    fun getDiabetesStartText(status: Int): String = limitText(status, 2)

    private fun limitText(status: Int, index: Int): String =
        GlucoseUnitManager.getUnit().formatRange(RecordGlucose.loadRanges(status)[index])
}
