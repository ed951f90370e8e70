/*
 * Bottom sheet that lists glucose statuses and reports the chosen status index through onSelected.
 * When showAllOption is true, rows start at status 1 and show radio buttons that mark
 * selectedIndex. Otherwise the list includes index 0 for all statuses and shows how many glucose
 * records match each row. In that mode a row with no matching records cannot be picked.
 */
package com.calvidex.bloodsugar.main.track

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.binding.GlucoseStatusItemBinding
import app.binding.RecordAlertGlucoseStatusBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.settings.ReminderBottomSheetDialog

class RecordFilterDialog(
    context: Context,
    private val selectedIndex: Int,
    private val showAllOption: Boolean,
    private val records: List<HealthRecord> = emptyList(),
    private val onSelected: (index: Int) -> Unit
) : ReminderBottomSheetDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = RecordAlertGlucoseStatusBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.statusRecyclerView.adapter = RecordFilterAdapter()
        // The sheet opens fully expanded. With skipCollapsed set, dragging it down hides it
        // instead of stopping at the collapsed height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true
    }

    inner class RecordFilterAdapter : RecyclerView.Adapter<RecordFilterAdapter.FilterViewHolder>() {

        fun bindItem(holder: FilterViewHolder, position: Int) {
            // Index 0 is the "all statuses" row, which is skipped when showAllOption is set
            val index = position + if (showAllOption) 1 else 0
            val binding = holder.binding
            binding.statusImageView.setImageResource(RecordGlucose.getStatusIconRes(index))
            binding.statusTextView.text = if (index == 0) {
                context.getString(R.string.records_all_statuses)
            } else {
                // The names array has no entry for the all row, so it is read one position lower.
                // For example, index 3 shows element 2.
                context.resources.getStringArray(R.array.records_glucose_statuses)[index - 1]
            }
            binding.statusRadioButton.visibility = if (showAllOption) View.VISIBLE else View.GONE
            binding.statusRadioButton.isChecked = index == selectedIndex
            binding.countTextView.visibility = if (showAllOption) View.GONE else View.VISIBLE
            // Only glucose records are counted. Index 0 counts all of them, and any other index
            // counts those whose status equals that index.
            val count = records.count { record ->
                record.kind == RecordKind.GLUCOSE && (index == 0 || record.status == index)
            }
            binding.countTextView.text = if (count == 0) "--" else "($count)"
            binding.root.setOnClickListener {
                // This applies only when counts are shown. A status with no records shows a toast
                // and leaves the dialog open.
                if (!showAllOption && count == 0) {
                    Toast.makeText(context, R.string.no_record, Toast.LENGTH_SHORT).show()
                } else {
                    dismiss()
                    onSelected(index)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
            return FilterViewHolder(GlucoseStatusItemBinding.inflate(LayoutInflater.from(context), parent, false))
        }

        override fun getItemCount(): Int {
            // With showAllOption the rows are indices 1 to 8, and without it 0 to 8. Either way
            // the status names array needs at least 8 entries.
            return if (showAllOption) 8 else 9
        }

        override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
            bindItem(holder, position)
        }

        inner class FilterViewHolder(val binding: GlucoseStatusItemBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
