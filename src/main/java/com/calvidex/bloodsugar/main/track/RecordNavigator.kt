/*
 * Opens the screen for a record. An existing heart-rate record goes to PulseResultActivity; every
 * other case, including a new heart-rate record passed as null, opens HealthRecordEditActivity
 * with the record data as extras.
 */
package com.calvidex.bloodsugar.main.track

import android.app.Activity
import android.content.Intent
import com.calvidex.bloodsugar.modules.pulse.PulseResultActivity

object RecordNavigator {
    fun openRecord(activity: Activity, kind: RecordKind, record: HealthRecord?, latest: HealthRecord?) {
        if (kind == RecordKind.HEART_RATE && record != null) {
            PulseResultActivity.start(activity, record)
        } else {
            val intent = Intent(activity, HealthRecordEditActivity::class.java)
                .putExtra("entry_preview", false)
                .putExtra("entry_kind", kind.name)
                .putExtra("entry_record", record)
                .putExtra("entry_latest", latest)
            // Launched as a normal start, so no result comes back to the calling activity.
            activity.startActivity(intent)
        }
    }
}
