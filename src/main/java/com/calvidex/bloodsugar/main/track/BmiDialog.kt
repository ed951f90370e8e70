/*
 * Shows a bottom sheet, opened fully expanded, that lists six weight categories, each with its
 * label, its BMI range text and a colour dot; the "got it" button closes it. The nested adapter
 * builds each row by reading three parallel resource lists at the row's position. The dialog and
 * its adapter share only the dialog's context.
 */
package com.calvidex.bloodsugar.main.track

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.WeightStageAlertBinding
import app.binding.WeightTypeItemBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.settings.ReminderBottomSheetDialog

class BmiDialog(context: Context) : ReminderBottomSheetDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = WeightStageAlertBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Forcing the expanded state opens the sheet at full height instead of its peek height, so
        // all six rows show without dragging.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Dismissing is the only action; the dialog returns no choice to its caller.
        binding.gotItButton.setOnClickListener { dismiss() }
        binding.typeRecyclerView.adapter = CategoryAdapter()
    }

    inner class CategoryAdapter : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {
        /**
         * The three lists are parallel: index i in each describes the same category, from
         * underweight at 0 to the third obesity stage at 5. getItemCount reads only this list, so
         * the other two must be at least as long or onBindViewHolder throws
         * IndexOutOfBoundsException.
         */
        private val typeTextIds = listOf(
            R.string.analysis_weight_type_underweight,
            R.string.analysis_weight_type_normal,
            R.string.analysis_weight_type_overweight,
            R.string.analysis_weight_type_obesity1,
            R.string.analysis_weight_type_obesity2,
            R.string.analysis_weight_type_obesity3,
        )
        private val bmiTextIds = listOf(
            R.string.record_weight_bmi_underweight,
            R.string.record_weight_bmi_normal,
            R.string.record_weight_bmi_overweight,
            R.string.record_weight_bmi_obesity1,
            R.string.record_weight_bmi_obesity2,
            R.string.record_weight_bmi_obesity3,
        )
        private val colorIds = listOf(
            R.color.analysis_stage_blue,
            R.color.analysis_stage_green,
            R.color.analysis_stage_yellow,
            R.color.analysis_stage_orange_1,
            R.color.analysis_stage_orange_2,
            R.color.analysis_stage_red,
        )

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
            // Because the adapter is an inner class, context is the dialog's context, which also
            // resolves the colours in onBindViewHolder.
            val binding = WeightTypeItemBinding.inflate(LayoutInflater.from(context), parent, false)
            return CategoryViewHolder(binding)
        }

        override fun getItemCount(): Int = typeTextIds.size

        override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
            holder.binding.apply {
                typeTextView.setText(typeTextIds[position])
                rangeTextView.setText(bmiTextIds[position])
                // getColor turns the colour resource into an ARGB int, and the filter tints the
                // round image with it. For example, position 1 gets the green stage colour.
                roundImageView.setColorFilter(context.getColor(colorIds[position]))
            }
        }

        inner class CategoryViewHolder(val binding: WeightTypeItemBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
