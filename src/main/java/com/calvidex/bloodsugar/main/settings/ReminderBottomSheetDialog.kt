/*
 * Open BottomSheetDialog that applies the full-width layout each time it starts. It reapplies
 * edge-to-edge handling to its window when attached and whenever it regains focus.
 */
package com.calvidex.bloodsugar.main.settings

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.calvidex.bloodsugar.R
import ui.EdgeToEdgeHelper

open class ReminderBottomSheetDialog(
    context: Context,
    theme: Int = R.style.ReminderSheetTheme
) : BottomSheetDialog(context, theme) {

    override fun onStart() {
        super.onStart()
        // Runs on every start, so showing the dialog again reapplies the sizing.
        BottomSheetLayoutUtils.applyFullWidthLayout(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        window?.let { EdgeToEdgeHelper.applyTo(it) }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            window?.let { EdgeToEdgeHelper.applyTo(it) }
        }
    }
}
