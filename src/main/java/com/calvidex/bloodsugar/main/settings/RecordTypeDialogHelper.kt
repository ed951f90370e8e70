/*
 * Shows a bottom sheet of record kinds, hides those not offered, and passes the tapped kind to
 * onSelected after dismissing the sheet. Rows are matched to RecordKind.values() by position. With
 * withDataSuffix set, each row's title becomes the kind's title plus a suffix string.
 */
package com.calvidex.bloodsugar.main.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.calvidex.bloodsugar.main.track.RecordKind

object RecordTypeDialogHelper {
    fun showRecordTypeDialog(
        activity: BaseActivity,
        title: String,
        withDataSuffix: Boolean = false,
        offered: List<RecordKind> = RecordKind.values().toList(),
        onSelected: (RecordKind) -> Unit
    ) {
        val dialog = ReminderBottomSheetDialog(activity, R.style.ReminderSheetTheme)

        val dialogView = LayoutInflater.from(dialog.context).inflate(R.layout.aligned_alert_select_data_type, null)
        dialogView.findViewById<TextView>(R.id.titleTextView).text = title

        // Must follow RecordKind's declaration order, since row i is paired with kinds[i];
        // reordering either side attaches rows to the wrong kinds.
        val layoutIds = listOf(
            R.id.bloodpressureLayout,
            R.id.bloodsugarLayout,
            R.id.heartRateLayout,
            R.id.weightLayout
        )

        val kinds = RecordKind.values()
        layoutIds.forEachIndexed { index, layoutId ->
            val item = dialogView.findViewById<View>(layoutId)
            val kind = kinds[index]
            item.visibility = if (kind in offered) View.VISIBLE else View.GONE
            if (withDataSuffix) {
                // Treats the first TextView found depth-first in the row as its title. first()
                // throws if the row has none.
                val titleText = item.collectTextViews().first() as TextView
                titleText.text = activity.getString(kind.title) + activity.getString(R.string.records_chart_suffix)
            }
            item.setOnClickListener {
                // The sheet is dismissed before the callback runs, so the callback can open
                // another dialog.
                dialog.dismiss()
                onSelected(kind)
            }
        }
        dialog.setContentView(dialogView)
        dialog.show()
        // Set after show so the sheet opens fully expanded instead of at its peek height.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Collects TextViews in depth-first pre-order: the view itself, or each child's subtree in
     * child order.
     */
    private fun View.collectTextViews(): List<View> {
        return when (this) {
            is TextView -> listOf(this)
            is ViewGroup -> buildList {
                for (i in 0 until childCount) {
                    addAll(getChildAt(i).collectTextViews())
                }
            }
            else -> emptyList()
        }
    }
}
