/*
 * Joins a record's note tags and note text into one display line.
 */
package com.calvidex.bloodsugar.main.analysis

/** A record's note tags and note text on one line: tags "a|b" and text "c" give "a, b c". */
object NoteFormatter {
    /**
     * Blank tags are dropped, and a blank part adds no space, so "|" with "" gives "" and "" with
     * "c" gives "c".
     */
    fun format(notes: String, longNote: String): String =
        listOf(notes.split("|").filter { it.isNotBlank() }.joinToString(", "), longNote)
            .filter { it.isNotBlank() }.joinToString(" ")
}
