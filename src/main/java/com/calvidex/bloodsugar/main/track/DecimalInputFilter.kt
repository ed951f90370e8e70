/*
 * Limits typed text to a decimal number with at most integerDigits digits before the point and
 * decimalDigits after it. Each proposed edit is applied to a copy of the current text, and the
 * whole result must match the regex. Returning null keeps the edit, while returning an empty
 * string rejects it.
 */
package com.calvidex.bloodsugar.main.track

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class DecimalInputFilter(integerDigits: Int, decimalDigits: Int) : InputFilter {

    private val pattern = Pattern.compile(
        String.format("[0-9]{0,%d}+(\\.[0-9]{0,%d})?", integerDigits, decimalDigits)
    )

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        return try {
            // A lone point typed into an empty field is refused, so the text never starts with
            // ".".
            if (source == "." && dest.toString().isEmpty()) {
                return ""
            }
            val updated = StringBuilder(dest)
            if ("" == source) {
                updated.replace(dstart, dend, "")
            } else {
                updated.replace(dstart, dend, source.toString())
            }
            // For example, with 3 and 1 digits, "120.5" is accepted but "1205" and "12.55" are
            // rejected.
            if (pattern.matcher(updated.toString()).matches()) null else ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
