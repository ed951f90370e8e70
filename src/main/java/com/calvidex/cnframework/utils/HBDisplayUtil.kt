package com.calvidex.cnframework.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object HBDisplayUtil {
    fun dp2Px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** The full height of the display, navigation bar included. */
    fun screenWithNavigationBarHeight(context: Context): Int {
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }
}
