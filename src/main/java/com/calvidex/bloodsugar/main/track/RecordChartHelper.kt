package com.calvidex.bloodsugar.main.track

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import com.calvidex.bloodsugar.R
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import java.io.File

/** Puts a kind's records on a chart, labels their values, and shares a chart as an image. */
object RecordChartHelper {
    fun formatValue(value: Float, kind: RecordKind, unit: GlucoseUnit): String = ValueFormatter.format(value, kind, unit)

    fun unitLabel(context: Context, kind: RecordKind, unit: GlucoseUnit): String = context.getString(
        when (kind) {
            RecordKind.GLUCOSE -> unit.label
            RecordKind.WEIGHT -> R.string.entry_weight_unit
            else -> R.string.records_pulse_unit
        }
    )

    fun subtitle(context: Context, kind: RecordKind, unit: GlucoseUnit): CharSequence? = unitLabel(context, kind, unit)

    /** As renderChart; a tapped point hands its record to onSelected. */
    fun render(chart: LineChart, records: List<HealthRecord>, kind: RecordKind, unit: GlucoseUnit, onSelected: (HealthRecord) -> Unit) {
        renderChart(chart, records, kind, unit)
        chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                (e?.data as? HealthRecord)?.let(onSelected)
            }

            override fun onNothingSelected() = Unit
        })
    }

    /**
     * Oldest record on the left, glucose in the unit shown. The kind's chart settings decide whether
     * values are written, their size and the target line.
     */
    fun renderChart(chart: LineChart, records: List<HealthRecord>, kind: RecordKind, unit: GlucoseUnit) {
        val settings = RecordChartSettings.load(kind)
        val shown = { value: Float -> if (kind == RecordKind.GLUCOSE) unit.display(value) else value }
        val entries = records.sortedBy { it.time }.mapIndexed { index, record -> Entry(index.toFloat(), shown(record.value), record) }
        val line = LineDataSet(entries, chart.context.getString(kind.title)).apply {
            color = chart.context.getColor(R.color.common_button)
            setDrawValues(settings.showValues)
            valueTextSize = settings.fontSize.toFloat()
        }
        chart.axisLeft.removeAllLimitLines()
        if (settings.showTarget) chart.axisLeft.addLimitLine(LimitLine(shown(settings.target)))
        chart.marker = RecordMarkerView(chart.context, kind, unit)
        chart.data = LineData(line)
    }

    /** Shares the chart as a PNG through the app's FileProvider. */
    fun shareChart(activity: Activity, chart: BarLineChartBase<*>) {
        val file = File(activity.cacheDir, "images").apply { mkdirs() }.resolve("chart.png")
        file.outputStream().use { chart.chartBitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file)
        val send = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(send, null))
    }
}
