/*
 * Turns a BMI into a level from 1 to 6, a colour and a one-decimal text. A value counts as
 * reaching a threshold when it equals it, so 24.9 is level 2 and 25 is level 3.
 */
package com.calvidex.bloodsugar.main.analysis

import androidx.annotation.ColorInt
import com.calvidex.bloodsugar.R
import com.calvidex.cnframework.HBApplication
import java.util.Locale

/** The six BMI bands: under 18.5, 18.5, 25, 30, 35, and 40 and over. */
object BmiCalculator {
    /**
     * One colour per level, in level order; the index is the level minus 1.
     */
    private val colors = listOf(R.color.stage_blue, R.color.stage_green, R.color.stage_yellow, R.color.stage_orange_1, R.color.stage_orange_2, R.color.stage_red)

    /** 1 for underweight up to 6 for the highest obesity band. */
    fun levelOf(bmi: Float): Int = 1 + listOf(18.5f, 25f, 30f, 35f, 40f).count { bmi >= it }

    /**
     * Locale.US keeps a dot, so 22.46f gives "22.5".
     */
    fun formatBmi(bmi: Float): String = String.format(Locale.US, "%.1f", bmi)

    @ColorInt
    fun colorOf(bmi: Float): Int = HBApplication.context.getColor(colors[levelOf(bmi) - 1])
}
