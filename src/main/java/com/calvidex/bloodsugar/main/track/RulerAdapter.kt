/*
 * Supplies the ticks of a ruler list, one item per tick. Every fifth position uses the long-tick
 * layout. Labels are either integers from 0 to 900 or tenths from 0.0 to 50.0, depending on
 * integerLabels.
 */
package com.calvidex.bloodsugar.main.track

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvidex.bloodsugar.R
import java.util.Locale

class RulerAdapter(private var integerLabels: Boolean = false) : RecyclerView.Adapter<RulerAdapter.RulerViewHolder>() {

    class RulerViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RulerViewHolder {
        //视图类型 1 为长刻度，其余为短刻度
        val layoutId = if (viewType == 1)
            R.layout.entry_item_drink_volume_ruler_long_scale
        else
            R.layout.entry_item_drink_volume_ruler_short_scale
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return RulerViewHolder(view)
    }

    /**
     * 901 items cover 0 to 900 in steps of one, and 501 items cover 0.0 to 50.0 in steps of 0.1.
     */
    override fun getItemCount() = if (integerLabels) 901 else 501

    /**
     * Positions 0, 5, 10 and so on get view type 1, the long tick.
     */
    override fun getItemViewType(position: Int) = if (position % 5 == 0) 1 else 0

    override fun onBindViewHolder(holder: RulerViewHolder, position: Int) {
        // The ?. skips layouts that have no numberTextView.
        holder.itemView.findViewById<TextView>(R.id.numberTextView)?.text = if (integerLabels) {
            position.toString()
        } else {
            // For example, position 37 shows "3.7", or "3,7" in locales that use a comma.
            String.format(Locale.getDefault(), "%.1f", position / 10f)
        }

    }

    /**
     * This does not notify the adapter, so the count and labels already on screen change only
     * after the caller notifies it.
     */
    fun setIntegerLabels(enabled: Boolean) {
        integerLabels = enabled
    }

}
