package com.calvidex.bloodsugar.main.track

import app.binding.ToolbarBinding

object ToolbarHelper {
    /** Titles the toolbar; its back arrow calls onBack. */
    fun setup(toolbar: ToolbarBinding, title: String, onBack: () -> Unit) {
        toolbar.root.title = title
        toolbar.root.setNavigationOnClickListener { onBack() }
    }
}
