package com.calvidex.bloodsugar.main.track

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** The history rows of one kind; a tapped row is handed to onClick. */
class HealthRecordAdapter(
    private val kind: RecordKind,
    private val onClick: (HealthRecord) -> Unit
) : RecyclerView.Adapter<HealthRecordAdapter.RecordHolder>() {
    class RecordHolder(view: View) : RecyclerView.ViewHolder(view)

    private var records: List<HealthRecord> = emptyList()
    private var unit = GlucoseUnit.MMOL_L

    fun updateUnit(unit: GlucoseUnit) {
        if (this.unit == unit) return
        this.unit = unit
        notifyItemRangeChanged(0, itemCount)
    }

    fun submitList(list: List<HealthRecord>) {
        records = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = records.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RecordHolder(RecordCellBinder.createView(parent))

    override fun onBindViewHolder(holder: RecordHolder, position: Int) {
        val record = records[position]
        RecordCellBinder.bind(holder.itemView, record, unit)
        holder.itemView.setOnClickListener { onClick(record) }
    }
}
