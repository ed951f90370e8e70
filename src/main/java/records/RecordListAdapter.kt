/*
 * Shows glucose records one per row. submitRecords replaces the held list and redraws every row.
 * Each bind formats the time, status name and value with its unit, and colours the value through
 * ChartValueFormatter by value and status.
 */
package records

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.track.storage.ChartValueFormatter
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.track.data.BSRecord
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Rows of glucose records: time (with the date when withDate), status and the stage-coloured value. */
class RecordListAdapter(context: Context, withDate: Boolean) : RecyclerView.Adapter<RecordListAdapter.Holder>() {
    private val inflater = LayoutInflater.from(context)
    /**
     * The pattern is fixed when the adapter is built, so one adapter shows either times only, such
     * as "21:30", or month, day and time. HH gives a 24-hour clock.
     */
    private val timeFormat = SimpleDateFormat(if (withDate) "MM月dd日 HH:mm" else "HH:mm", Locale.SIMPLIFIED_CHINESE)
    private val records = ArrayList<BSRecord>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val time: TextView = view.findViewById(R.id.recordTimeTextView)
        val status: TextView = view.findViewById(R.id.recordStatusTextView)
        val value: TextView = view.findViewById(R.id.recordValueTextView)
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list
     * show only after another call.
     */
    fun submitRecords(list: List<BSRecord>) {
        records.clear()
        records.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = records.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(inflater.inflate(R.layout.ga_item_day_record, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val record = records[position]
        holder.time.text = timeFormat.format(Date(record.time))
        holder.status.text = record.statusName
        holder.value.text = "${record.formattedValue} ${ChartValueFormatter.unitLabel()}"
        holder.value.setTextColor(ChartValueFormatter.colorFor(record.value, record.status))
    }
}
