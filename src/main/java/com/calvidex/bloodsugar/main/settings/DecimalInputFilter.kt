package com.calvidex.bloodsugar.main.settings

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

/**
 * Allows up to integerDigits digits, then optionally '.' and up to decimalDigits digits. Example
 * (3, 1): "123.4" passes, "1234" and "1.23" fail.
 */
class DecimalInputFilter(
    integerDigits: Int,
    decimalDigits: Int
) : InputFilter {
    private val pattern: Pattern = Pattern.compile(
        String.format("[0-9]{0,%d}+(\\.[0-9]{0,%d})?", integerDigits, decimalDigits)
    )

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // null keeps the edit; "" drops it. If anything throws, the edit is dropped.
        return try {
            // A leading '.' on empty text is refused.
            if (source == "." && dest.toString().isEmpty()) return ""
            val builder = StringBuilder(dest)
            // An empty source means a deletion, so the range is removed. Otherwise the source
            // replaces the range, which is empty for a plain insertion.
            if ("" == source) builder.replace(dstart, dend, "") else builder.replace(dstart, dend, source.toString())
            if (pattern.matcher(builder.toString()).matches()) null else ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
