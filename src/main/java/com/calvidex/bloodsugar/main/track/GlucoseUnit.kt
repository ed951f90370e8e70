package com.calvidex.bloodsugar.main.track

import androidx.annotation.StringRes
import com.calvidex.bloodsugar.R
import java.util.Locale
import kotlin.math.roundToInt

/** Glucose units with the codes stored under MMKV_BS_UNIT; values are kept in mmol/L (1 mmol/L = 18 mg/dL). */
enum class GlucoseUnit(val code: Int, @StringRes val label: Int) {
    MMOL_L(100, R.string.m_mol_l),
    MG_DL(101, R.string.mg_dl);

    /** A value in mmol/L expressed in this unit. */
    fun display(mmol: Float): Float = if (this == MG_DL) mmol * 18f else mmol

    /** Text typed in this unit as a value in mmol/L, or null when it is no number. */
    fun parse(text: String): Float? = text.toFloatOrNull()?.let { if (this == MG_DL) it / 18f else it }

    /** A value in mmol/L as text in this unit: 5.5 gives "5.5" or "99". */
    fun formatRange(mmol: Float): String =
        if (this == MG_DL) display(mmol).roundToInt().toString() else String.format(Locale.US, "%.1f", mmol)
}
