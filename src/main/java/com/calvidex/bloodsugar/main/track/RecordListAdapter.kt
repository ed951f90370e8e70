package com.calvidex.bloodsugar.main.track

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.track.storage.BloodPressureLevels
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.analysis.NoteFormatter
import com.calvidex.bloodsugar.main.track.data.BPRecord
import java.text.SimpleDateFormat
import java.util.Locale

/** Blood-pressure records as rows, the blood-pressure form of TrackAdapter; unless fullList, at most three. */
class RecordListAdapter(private val fullList: Boolean) : RecyclerView.Adapter<RecordListAdapter.ViewHolder>() {
    private val records = ArrayList<BPRecord>()
    private val dateFormat = SimpleDateFormat("M月d日, HH:mm", Locale.getDefault())

    @SuppressLint("NotifyDataSetChanged")
    fun setRecords(list: List<BPRecord>) {
        records.clear()
        records.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = if (fullList) records.size else minOf(records.size, 3)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_track_record, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val record = records[position]
        holder.title.text = BloodPressureLevels.formatRange(record.systolic, record.diastolic)
        holder.unit.text = "mmHg"
        holder.level.text = "${BloodPressureLevels.classify(record.systolic, record.diastolic)} ‧ ${record.pulse}次/分"
        holder.time.text = dateFormat.format(record.time)
        val notes = NoteFormatter.format(record.notes, record.longNote)
        holder.notes.isVisible = notes.isNotEmpty()
        holder.notes.text = "# $notes"
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_item_title)
        val unit: TextView = itemView.findViewById(R.id.tv_item_unit)
        val level: TextView = itemView.findViewById(R.id.tv_item_level_text)
        val time: TextView = itemView.findViewById(R.id.tv_item_date_text)
        val notes: TextView = itemView.findViewById(R.id.tv_item_notes_text)
    }
}
