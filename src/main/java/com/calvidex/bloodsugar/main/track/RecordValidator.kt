/*
 * Checks typed text and parsed values for each record kind before they are used.
 */
package com.calvidex.bloodsugar.main.track

object RecordValidator {

    /**
     * Trims the text and accepts a comma as the decimal mark, so " 3,5" gives 3.5. Infinity and
     * NaN become null.
     */
    fun parseFloatOrNull(text: String): Float? =
        text.trim().replace(',', '.').toFloatOrNull()?.takeIf { !it.isInfinite() && !it.isNaN() }

    fun isValidInput(text: String): Boolean {
        // Blank text counts as valid, so an empty field is not flagged.
        if (text.isBlank()) return true
        val value = parseFloatOrNull(text) ?: return false
        return value in 1f..300f
    }

    fun isValidValue(kind: RecordKind, value: Float): Boolean {
        if (value.isInfinite() || value.isNaN()) return false
        return when (kind) {
            RecordKind.GLUCOSE -> value in 0.1f..50.0f
            RecordKind.WEIGHT -> value in 1.0f..400.0f
            // Heart rate must be a whole number, so 72.5 fails. Every other kind is rejected.
            RecordKind.HEART_RATE -> value in 30.0f..250.0f && value % 1 == 0f
            else -> false
        }
    }
}
