/*
 * Stores the start of the newest viewed week in HBMMKV and checks records against it. Marking only
 * moves that value forward and announces the change over EventBus.
 */
package glucose.report

import com.calvidex.bloodsugar.health.GlucoseAnalysis
import com.calvidex.bloodsugar.health.HealthRecord2
import com.calvidex.cnframework.mmkv.HBMMKV
import org.greenrobot.eventbus.EventBus

internal object WeeklyReportHelper {
    private const val KEY_WEEK_VIEWED = "health.weekViewed"

    fun hasUnviewedWeek(records: List<HealthRecord2>): Boolean {
        // 0 is used when nothing has been stored yet.
        val last = HBMMKV.getLong(KEY_WEEK_VIEWED, 0L)
        return GlucoseAnalysis.hasEarlierRecords(records, last)
    }

    fun markWeekViewed(weekStart: Long) {
        // An equal or older week start is ignored, so repeated marks post no event.
        if (weekStart <= HBMMKV.getLong(KEY_WEEK_VIEWED, 0L)) return
        HBMMKV.putLong(KEY_WEEK_VIEWED, weekStart)
        EventBus.getDefault().post(WeeklyViewedEvent())
    }
}
