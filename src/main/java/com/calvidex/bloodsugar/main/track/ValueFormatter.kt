package com.calvidex.bloodsugar.main.track

import java.util.Locale
import kotlin.math.roundToInt

/** Record values as text: glucose in the unit shown, weight with one decimal, heart rate whole. */
object ValueFormatter {
    fun format(value: Float, kind: RecordKind, unit: GlucoseUnit): String =
        if (kind == RecordKind.GLUCOSE) unit.formatRange(value) else format(value, kind)

    fun format(value: Float, kind: RecordKind): String =
        if (kind == RecordKind.HEART_RATE) value.roundToInt().toString() else String.format(Locale.US, "%.1f", value)
}
