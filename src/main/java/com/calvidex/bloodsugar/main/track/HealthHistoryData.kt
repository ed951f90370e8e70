package com.calvidex.bloodsugar.main.track

import android.content.Context
import com.calvidex.bloodsugar.R
import java.text.SimpleDateFormat
import java.util.Locale

object HealthHistoryData {
    /** The note tags and the note text on one line: tags "a|b" and text "c" give "a, b c". */
    fun displayText(record: HealthRecord): String =
        listOf(record.notes.split("|").filter { it.isNotBlank() }.joinToString(", "), record.longNote)
            .filter { it.isNotBlank() }.joinToString(" ")

    fun noteOf(record: HealthRecord): String = displayText(record)

    /** 0 is all statuses; 1..8 are the glucose measuring moments. */
    fun statusLabel(context: Context, status: Int): CharSequence =
        if (status == 0) context.getString(R.string.records_all_statuses)
        else context.resources.getStringArray(R.array.records_glucose_statuses).getOrElse(status - 1) { context.getString(R.string.records_default_status) }

    /** Glucose records of the status (0 keeps all); other kinds are not filtered. */
    fun filterRecords(records: List<HealthRecord>, kind: RecordKind, status: Int): List<HealthRecord> =
        records.filter { kind != RecordKind.GLUCOSE || status == 0 || it.status == status }

    /**
     * The records as CSV, as RecordImporter reads them back: date, time, value (glucose in the
     * current unit), then status, height or HRV, then the note.
     */
    fun toCsvBytes(context: Context, kind: RecordKind, records: List<HealthRecord>): ByteArray {
        val date = SimpleDateFormat("yyyy.MM.dd", Locale.ROOT)
        val time = SimpleDateFormat("HH:mm", Locale.ROOT)
        val unit = GlucoseUnitManager.getUnit()
        val header = when (kind) {
            RecordKind.GLUCOSE -> "日期,时间,血糖值（${context.getString(unit.label)}）,状态,备注"
            RecordKind.WEIGHT -> "日期,时间,体重（kg）,身高（cm）,备注"
            else -> "日期,时间,心率（次/分）,HRV,备注"
        }
        val rows = records.map { record ->
            val third = when (kind) {
                RecordKind.GLUCOSE -> statusLabel(context, record.status)
                RecordKind.WEIGHT -> if (record.height > 0f) ValueFormatter.format(record.height, kind) else ""
                else -> record.hrv.toString()
            }
            // Unquoted fields: commas become full-width and line breaks spaces, so a row stays one line.
            val note = displayText(record).replace('\r', ' ').replace('\n', ' ').replace(',', '，')
            listOf(date.format(record.time), time.format(record.time), ValueFormatter.format(record.value, kind, unit), third, note).joinToString(",")
        }
        return (listOf(header) + rows).joinToString("\n").toByteArray(Charsets.UTF_8)
    }
}
