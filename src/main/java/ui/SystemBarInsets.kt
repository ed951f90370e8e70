/*
 * Two insets listeners that add a system bar's size to a view's padding whenever insets arrive.
 */
package ui

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/** Pads a toolbar of an edge-to-edge screen by the status bar, so its content sits below it. */
fun View.applyToolbarInsets() {
    // The padding is read once, so each insets pass adds to the same base: 8px plus a 24px bar
    // gives 32px every time, not a growing sum.
    val top = paddingTop
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        v.updatePadding(top = top + insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
        // The insets are returned unconsumed, so views further down still receive them.
        insets
    }
}

/** Pads the root of an edge-to-edge screen by the navigation bar and the keyboard at its bottom. */
fun applyRootInsets(root: View) {
    val bottom = root.paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
        v.updatePadding(bottom = bottom + insets.getInsets(WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.ime()).bottom)
        insets
    }
}
