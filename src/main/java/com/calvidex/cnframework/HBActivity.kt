/*
 * Base activity that tracks the dialogs shown through it, so that none outlives its window.
 */
package com.calvidex.cnframework

import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity

/** The framework's activity: shows dialogs only while it is alive and closes those still open when it goes. */
open class HBActivity : AppCompatActivity() {
    private val dialogs = mutableListOf<Dialog>()

    fun showDialog(dialog: Dialog) {
        // Showing a dialog on a finishing or destroyed activity fails to attach its window, so
        // such calls are dropped.
        if (isFinishing || isDestroyed) return
        dialogs.add(dialog)
        dialog.show()
    }

    override fun onDestroy() {
        dialogs.filter { it.isShowing }.forEach { it.dismiss() }
        dialogs.clear()
        super.onDestroy()
    }
}
