/*
 * Forces the list's height to fit a chosen number of fixed-height rows, from one to three, and
 * gives each item view that same row height with a one-line tag, so the rows exactly fill the
 * space.
 */
package com.calvidex.bloodsugar.main.track

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvidex.bloodsugar.R

/**
 * Keeps the recent-record list at one to three visible rows.
 */
class RecentRecordsRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    private var visibleSlots = 3

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // The incoming height spec is ignored. Example: density 2 and font scale 1.3 give rows of
        // 187 px, so three slots with no padding measure exactly 561 px.
        val h = paddingTop + paddingBottom + visibleSlots * getRowHeight(context)
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
    }

    fun setVisibleSlots(count: Int) {
        // Out-of-range counts are clamped, so 0 becomes 1 and 5 becomes 3; an unchanged count
        // skips the relayout.
        val slots = count.coerceIn(1, 3)
        if (visibleSlots == slots) return
        visibleSlots = slots
        requestLayout()
    }

    companion object {
        fun getRowHeight(context: Context): Int {
            val density = context.resources.displayMetrics.density
            // Font scales below 1 are raised to 1, so rows never shrink under 72 dp; larger scales
            // grow the row with the text.
            return (72 * density *
                kotlin.math.max(1f, context.resources.configuration.fontScale)).toInt()
        }

        fun applyCompactItem(view: View) {
            val min = getRowHeight(view.context)
            // The view must already carry layout params, since they are changed in place rather
            // than created.
            view.layoutParams = view.layoutParams.apply {
                height = min
            }
            view.findViewById<TextView>(R.id.tagTextView)?.apply {
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }
        }
    }
}
