/*
 * Holds one flag, set from the intent by record; isBlocked and isDemoMode both return it. records
 * reads the stored blood-pressure records afresh on each access.
 */
package com.calvidex.bloodsugar.main.analysis.report

import android.content.Intent
import com.calvidex.bloodsugar.main.track.data.BPRecord
import com.calvidex.bloodsugar.main.track.data.BPRecordHelper

/**
 * The reports' mode, taken from the main screen's intent: a preview start ("settings_preview")
 * shows no splash ad and marks the reports as a demo that cannot be edited.
 */
object ReportSettings {
    /**
     * False until record is called, and kept for the whole process because this is an object.
     */
    private var preview = false

    val records: List<BPRecord> get() = BPRecordHelper.getRecords()

    fun record(intent: Intent) {
        // Overwritten on each call; an intent without the extra resets it to false.
        preview = intent.getBooleanExtra("settings_preview", false)
    }

    fun isBlocked(): Boolean = preview

    fun isDemoMode(): Boolean = preview
}
