package com.calvidex.bloodsugar.main.settings

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import com.google.android.material.appbar.MaterialToolbar

/**
 * Keeps the toolbar of an edge-to-edge screen below the status bar.
 */
fun MaterialToolbar.setupToolbar() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        view.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top }
        insets
    }
}

/** Keeps the content of an edge-to-edge screen above the navigation bar. */
fun setupRootInsets(root: View) {
    ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
        view.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
        insets
    }
}
