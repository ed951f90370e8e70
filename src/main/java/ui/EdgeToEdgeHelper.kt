/*
 * Stops the window fitting its content inside the system bars, so each screen must pad itself for
 * them.
 */
package ui

import android.view.Window
import androidx.core.view.WindowCompat

/** Lays a screen out edge to edge: its content goes under the system bars, which it pads for itself. */
object EdgeToEdgeHelper {
    fun applyTo(window: Window) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }
}
