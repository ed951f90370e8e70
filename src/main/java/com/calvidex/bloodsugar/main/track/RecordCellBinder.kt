package com.calvidex.bloodsugar.main.track

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calvidex.bloodsugar.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** One record row: value and unit, stage colour, time, glucose status and notes. */
object RecordCellBinder {
    fun createView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.item_record_cell, parent, false).also {
            if (parent is RecentRecordsRecyclerView) RecentRecordsRecyclerView.applyCompactItem(it)
        }

    fun bind(view: View, record: HealthRecord, unit: GlucoseUnit) {
        val context = view.context
        view.findViewById<TextView>(R.id.valueTextView).text = ValueFormatter.format(record.value, record.kind, unit)
        view.findViewById<TextView>(R.id.unitTextView).text = RecordChartHelper.unitLabel(context, record.kind, unit)
        view.findViewById<View>(R.id.stageDot).setBackgroundColor(RecordGlucose.colorFor(context, record))
        view.findViewById<TextView>(R.id.dateTextView).text = SimpleDateFormat("M月d日 HH:mm", Locale.getDefault()).format(Date(record.time))
        view.findViewById<TextView>(R.id.statusTextView).text =
            if (record.kind == RecordKind.GLUCOSE) HealthHistoryData.statusLabel(context, record.status) else ""
        view.findViewById<TextView>(R.id.tagTextView).text = HealthHistoryData.displayText(record)
    }
}
