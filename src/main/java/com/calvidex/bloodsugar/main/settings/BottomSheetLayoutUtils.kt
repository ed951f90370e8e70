/*
 * Stretches a BottomSheetDialog to full width. It applies edge-to-edge handling and a match-parent
 * size to the window, then widens the Material bottom sheet container and its first child. It also
 * gives the container a rounded background that clips its content.
 */
package com.calvidex.bloodsugar.main.settings

import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.calvidex.bloodsugar.R
import ui.EdgeToEdgeHelper

object BottomSheetLayoutUtils {
    @JvmStatic
    fun applyFullWidthLayout(dialog: BottomSheetDialog) {
        dialog.window?.let { EdgeToEdgeHelper.applyTo(it) }
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Returns null before the dialog has content, and then only the window changes take
        // effect.
        val bottomSheet = dialog.findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet)

        bottomSheet?.let {
            val params = it.layoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Reassigning layoutParams makes the view request a new layout with the new width.
            it.layoutParams = params
            it.setBackgroundResource(R.drawable.reminder_sheet_background)
            // Clips children to the background drawable's outline, so content follows its corners.
            it.clipToOutline = true

            if (it.childCount > 0) {
                it.getChildAt(0).apply {
                    val lp = layoutParams
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams = lp
                }
            }
        }
    }
}
