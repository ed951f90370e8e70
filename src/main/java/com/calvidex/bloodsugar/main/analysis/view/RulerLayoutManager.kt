/*
 * Extends LinearLayoutManager with a LinearSnapHelper. attachTo must be called once with the
 * RecyclerView; it installs the manager, the snap helper and a scroll listener. On every scroll
 * the listener asks the snap helper for the view nearest the centre and passes that view and its
 * adapter position to the callback. scrollToValue stores a pending position, which is centred as
 * soon as a child exists, either at once or after the next completed layout.
 */
package com.calvidex.bloodsugar.main.analysis.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/** Lays a ruler out in a row, snaps a tick to the middle and reports the position there. */
class RulerLayoutManager(orientation: Int) : LinearLayoutManager(null, orientation, false) {
    private val snapHelper = LinearSnapHelper()
    /**
     * Set by attachTo; it is needed to post the centring after a layout.
     */
    private var recyclerView: RecyclerView? = null
    private var onValueChanged: ((RecyclerView, View, Int) -> Unit)? = null
    /**
     * -1 means no position is waiting to be centred.
     */
    private var pending = -1

    fun attachTo(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.layoutManager = this
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // With no snap view, such as before any child exists, the callback is skipped.
                val middle = snapHelper.findSnapView(this@RulerLayoutManager) ?: return
                // Fires on every scroll step, not only when the snap settles, so the callback also
                // sees the ticks passed on the way.
                onValueChanged?.invoke(rv, middle, getPosition(middle))
            }
        })
    }

    fun setOnValueChanged(listener: (RecyclerView, View, Int) -> Unit) {
        onValueChanged = listener
    }

    /** Brings the tick at position to the middle, at once or after the first layout. */
    fun scrollToValue(position: Int) {
        pending = position
        centrePending()
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        // Posted, so the scroll runs after this layout pass rather than inside it.
        if (pending >= 0) recyclerView?.post { centrePending() }
    }

    private fun centrePending() {
        // Without a laid-out child the tick size is unknown, so the pending position stays for
        // onLayoutCompleted.
        val tick = getChildAt(0) ?: return
        if (pending < 0) return
        // The offset centres the tick: with 1080 px of space and 60 px ticks, the tick starts 510
        // px in.
        val space = if (orientation == HORIZONTAL) width - paddingLeft - paddingRight else height - paddingTop - paddingBottom
        val size = if (orientation == HORIZONTAL) tick.width else tick.height
        scrollToPositionWithOffset(pending, (space - size) / 2)
        // Cleared, so later layouts do not pull the ruler back to this tick.
        pending = -1
    }
}
