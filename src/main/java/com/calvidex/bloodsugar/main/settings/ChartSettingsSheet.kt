package com.calvidex.bloodsugar.main.settings

import android.content.Intent
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.track.RecordChartActivity
import com.calvidex.bloodsugar.main.track.RecordKind

object ChartSettingsSheet {
    fun show(activity: BaseActivity) {
        // The chosen kind is passed by its name, together with the isExempt result as
        // settings_preview.
        // Blood pressure keeps its own records, which the chart screen does not draw.
        val drawn = listOf(RecordKind.GLUCOSE, RecordKind.HEART_RATE, RecordKind.WEIGHT)
        RecordTypeDialogHelper.showRecordTypeDialog(activity, activity.getString(R.string.setting_charts), true, drawn) { kind ->
            activity.startActivity(
                Intent(activity, RecordChartActivity::class.java)
                    .putExtra("kind", kind.name)
                    .putExtra("settings_preview", RemoveAdsChecker.isExempt(activity))
            )
        }
    }
}
