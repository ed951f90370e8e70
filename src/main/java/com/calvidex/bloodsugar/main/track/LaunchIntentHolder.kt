package com.calvidex.bloodsugar.main.track

import android.content.Intent

/** Whether the main screen was started for a widget or notification action (extra EXTRA_KEY_START_FROM). */
object LaunchIntentHolder {
    private var startFrom: String? = null

    fun store(intent: Intent) {
        startFrom = intent.getStringExtra("EXTRA_KEY_START_FROM")
    }

    fun isPending(): Boolean = startFrom != null
}
