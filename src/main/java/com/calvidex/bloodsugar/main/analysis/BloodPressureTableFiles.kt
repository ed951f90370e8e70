/*
 * Turns blood pressure records into CSV bytes for export. The output is a localized header line,
 * then one line per record with date, time, systolic, diastolic, pulse, a one-line note and the
 * level from BloodPressureLevels.classify.
 */
package com.calvidex.bloodsugar.main.analysis

import android.content.Context
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.track.data.BPRecord
import app.track.storage.BloodPressureLevels
import java.text.SimpleDateFormat
import java.util.Locale

object BloodPressureTableFiles {
    fun toCsvBytes(context: Context, records: List<BPRecord>): ByteArray {
        // Both formats use the device's default time zone.
        val date = SimpleDateFormat("yyyy.MM.dd", Locale.ROOT)
        val time = SimpleDateFormat("HH:mm", Locale.ROOT)
        val headers = listOf(
            R.string.date, R.string.time, R.string.systolic,
            R.string.diastolic, R.string.pulse, R.string.my_note, R.string.type
        )
        val rows = buildList {
            add(headers.joinToString(",") { context.getString(it) })
            // Fields are not quoted, so line breaks become spaces and ASCII commas become
            // full-width ones; "a,b\nc" becomes "a，b c".
            records.forEach { record ->
                val note = NoteFormatter.format(record.notes, record.longNote)
                    .trim()
                    .replace('\r', ' ')
                    .replace('\n', ' ')
                    .replace(',', '，')
                add(
                    listOf(
                        date.format(record.time),
                        time.format(record.time),
                        record.systolic.toString(),
                        record.diastolic.toString(),
                        record.pulse.toString(),
                        note,
                        BloodPressureLevels.classify(record.systolic, record.diastolic)
                    ).joinToString(",")
                )
            }
        }
        // The leading byte order mark marks the text as UTF-8, and lines end in CRLF, including
        // the last one.
        return "\uFEFF${rows.joinToString("\r\n")}\r\n".toByteArray(Charsets.UTF_8)
    }
}
