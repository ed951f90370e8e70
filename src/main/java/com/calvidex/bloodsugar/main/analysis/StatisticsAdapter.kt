/*
 * Turns the records into label/value rows on refresh and shows them in a two-line list item. The
 * rows list is the only state, and refresh rebuilds it whole. With no records the list still shows
 * one row with the empty-statistics text. The highest and lowest readings are the records with the
 * largest and smallest systolic value, each shown with its own diastolic value.
 */
package com.calvidex.bloodsugar.main.analysis

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.track.storage.BloodPressureLevels
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.track.data.BPRecord
import kotlin.math.roundToInt

/**
 * Figures over the blood-pressure records it is given (a list that may change in place; refresh
 * recounts): count, averages, highest and lowest, and the count of each level.
 */
class StatisticsAdapter(private val records: List<BPRecord>) : RecyclerView.Adapter<StatisticsAdapter.ViewHolder>() {
    /**
     * Rebuilt by refresh; onBindViewHolder reads it by position.
     */
    private val rows = ArrayList<Pair<String, String>>()

    init {
        // Fills the rows at construction, so the first layout already has data.
        refresh()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh() {
        rows.clear()
        // An empty list leaves the rows empty; maxBy and minBy would throw on an empty list.
        if (records.isNotEmpty()) {
            // On a tie, the first record with that systolic value wins.
            val highest = records.maxBy { it.systolic }
            val lowest = records.minBy { it.systolic }
            rows += "记录次数" to "${records.size}次"
            // Each average is rounded on its own: systolic 120 and 125 give 123 (122.5 rounds up),
            // and diastolic 80 and 81 give 81.
            rows += "平均血压" to "${BloodPressureLevels.formatRange(records.map { it.systolic }.average().roundToInt(), records.map { it.diastolic }.average().roundToInt())} mmHg"
            rows += "平均脉搏" to "${records.map { it.pulse }.average().roundToInt()}次/分"
            rows += "最高血压" to "${BloodPressureLevels.formatRange(highest.systolic, highest.diastolic)} mmHg"
            rows += "最低血压" to "${BloodPressureLevels.formatRange(lowest.systolic, lowest.diastolic)} mmHg"
            // One row per level that occurs, as BloodPressureLevels.classify names it. Levels with
            // no record get no row, and eachCount keeps the order in which levels first appear in
            // the records.
            records.groupingBy { BloodPressureLevels.classify(it.systolic, it.diastolic) }.eachCount()
                .forEach { (level, count) -> rows += level to "${count}次" }
        }
        // The row count can change freely, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    /**
     * At least 1, so the empty message has a row to bind.
     */
    override fun getItemCount() = maxOf(rows.size, 1)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position past the rows, which is only position 0 when the rows are empty, binds the
        // empty-statistics text with a blank value.
        val (label, value) = rows.getOrElse(position) { holder.itemView.context.getString(R.string.records_no_statistics) to "" }
        holder.label.text = label
        holder.value.text = value
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val label: TextView = itemView.findViewById(android.R.id.text1)
        val value: TextView = itemView.findViewById(android.R.id.text2)
    }
}
