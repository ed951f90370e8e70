package com.calvidex.bloodsugar.main.track

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import androidx.core.view.doOnPreDraw
import com.github.mikephil.charting.charts.BarLineChartBase
import com.calvidex.bloodsugar.R

class ShareRequest(
    private val activity: Activity,
    savedInstanceState: Bundle?
) {

    /**
     * Restored from saved state so that recreating the activity does not share the chart a second
     * time.
     */
    private var chartShared = savedInstanceState?.getBoolean("chart_shared") ?: false

    // Shares the chart once, if the launching intent asks for it and there is data.
    fun shareIfRequested(barChart: BarLineChartBase<*>, hasData: Boolean) {
        if (!chartShared && activity.intent.getBooleanExtra("share_chart", false)) {
            // Set before the data check, so the no-data toast also shows only once.
            chartShared = true
            if (!hasData) {
                Toast.makeText(activity, R.string.no_data, Toast.LENGTH_SHORT).show()
            } else {
                // Waits until the chart has been laid out, so it has a size before it is
                // drawn into the image.
                barChart.doOnPreDraw {
                    // The activity may finish between the request and the pre-draw pass.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        RecordChartHelper.shareChart(activity, barChart)
                    }
                }
            }
        }
    }

    fun save(outState: Bundle) {
        outState.putBoolean("chart_shared", chartShared)
    }
}
