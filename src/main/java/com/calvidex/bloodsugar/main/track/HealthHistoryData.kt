package com.calvidex.bloodsugar.main.track

object HealthHistoryData {
    /** The note tags and the note text on one line: tags "a|b" and text "c" give "a, b c". */
    fun displayText(record: HealthRecord): String =
        listOf(record.notes.split("|").filter { it.isNotBlank() }.joinToString(", "), record.longNote)
            .filter { it.isNotBlank() }.joinToString(" ")
}
