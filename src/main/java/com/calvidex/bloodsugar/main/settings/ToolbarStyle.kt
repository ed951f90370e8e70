package com.calvidex.bloodsugar.main.settings

import com.google.android.material.appbar.MaterialToolbar
import insets.edgeToEdge

/**
 * Only applies edgeToEdge to the toolbar.
 */
fun MaterialToolbar.setupToolbar() {
    edgeToEdge()
}
