/*
 * Holds one batch of imported or exported records; blood pressure uses bp, every other kind uses
 * health, and recordCount reads the matching list.
 */
package com.calvidex.bloodsugar.main.settings.data

import com.calvidex.bloodsugar.main.track.HealthRecord
import com.calvidex.bloodsugar.main.track.RecordKind
import com.calvidex.bloodsugar.main.track.data.BPRecord

data class RecordCollection(
    val kind: RecordKind,
    val bp: List<BPRecord> = emptyList(),
    val health: List<HealthRecord> = emptyList(),
) {
    val recordCount: Int
        get() = if (kind == RecordKind.BLOOD_PRESSURE) bp.size else health.size
}
