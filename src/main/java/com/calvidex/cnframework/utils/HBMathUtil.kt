package com.calvidex.cnframework.utils

import kotlin.math.roundToInt

object HBMathUtil {
    /** 3.14f gives 3.1f, 2.45f gives 2.5f. */
    fun roundToOneDecimal(value: Float): Float = (value * 10).roundToInt() / 10f
}
