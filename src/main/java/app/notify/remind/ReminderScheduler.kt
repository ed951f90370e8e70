/*
 * Turns stored reminders into alarms. refresh posts both loads to the main-looper handler, and the
 * two listener objects call schedule for each row. schedule maps a row to its request code, title
 * and text, then update cancels and re-arms the matching PendingIntent. Because every run cancels
 * first, repeating refresh never stacks alarms.
 */
package app.notify.remind

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.data.remind.LoadPillRemindRunnable
import app.data.remind.PillRemindEvents
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.modules.remind.NotificationRemindReceiver
import com.calvidex.bloodsugar.modules.remind.data.BSMeasureRemindData
import com.calvidex.bloodsugar.modules.remind.data.PillRemindData
import com.calvidex.cnframework.HBApplication
import java.util.Calendar

/**
 * Keeps one AlarmManager alarm for each enabled reminder at its next time; the alarm wakes
 * NotificationRemindReceiver, which shows the reminder and calls [refresh] again. Measure
 * reminders use request code and notification id 10000 + id, pill reminders 20000 + id.
 */
object ReminderScheduler {
    @JvmField
    val notificationManager = HBApplication.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** The repeat codes in Calendar.DAY_OF_WEEK order. */
    private val weekDays = listOf("SU", "MO", "TU", "WE", "TH", "FR", "SA")

    /** Reloads both reminder lists and re-arms their alarms. */
    fun refresh() {
        // Both loads go to the same handler, so measure alarms are updated before pill alarms.
        PillRemindEvents.loadMeasureReminds(MeasureRemindAlarmUpdater)
        PillRemindEvents.handler.post(LoadPillRemindRunnable(PillRemindAlarmUpdater))
    }

    /** The first of [time] and the same time on the following days that falls on a [repeat] day; -1 when none does. */
    fun nextTriggerTime(time: Long, repeat: String): Long {
        // Codes are compared exactly as split on commas, so repeat must hold them without spaces.
        val days = repeat.split(",")
        val calendar = Calendar.getInstance().apply { timeInMillis = time }
        // Checks at most seven days. For a Wednesday time with repeat "MO,FR", it skips Wednesday
        // and Thursday and returns the same clock time on Friday. An empty or unmatched repeat
        // falls through to -1.
        for (day in 1..7) {
            if (weekDays[calendar[Calendar.DAY_OF_WEEK] - 1] in days) return calendar.timeInMillis
            calendar.add(Calendar.DATE, 1)
        }
        return -1
    }

    /**
     * enabled defaults to enable == 1, and any other value only cancels. A row with id 7 uses
     * request code and notification id 10007.
     */
    fun schedule(remind: BSMeasureRemindData, enabled: Boolean = remind.enable == 1) {
        val context = HBApplication.context
        update(10000 + remind.id, enabled, remind.nextTriggerTime, remind.repeat,
            context.getString(R.string.remind_measure_title), remind.remindDesc)
    }

    fun schedule(remind: PillRemindData, enabled: Boolean = remind.enable == 1) {
        val context = HBApplication.context
        // The pill text is remind_pill_desc formatted with the pill name and the dose.
        update(20000 + remind.id, enabled, remind.nextTriggerTime, remind.repeat,
            context.getString(R.string.remind_pill_title), context.getString(R.string.remind_pill_desc, remind.pillName, remind.dose))
    }

    /** Cancels the alarm under [requestCode], then arms it again when [enabled]. */
    private fun update(requestCode: Int, enabled: Boolean, time: Long, repeat: String, title: String, desc: String) {
        val context = HBApplication.context
        val intent = Intent(context, NotificationRemindReceiver::class.java)
            .putExtra("EXTRA_KEY_NOTIFICATION_TITLE", title)
            .putExtra("EXTRA_KEY_NOTIFICATION_DESC", desc)
            .putExtra("EXTRA_KEY_NOTIFICATION_ID", requestCode)
        // The same request code and receiver give the same PendingIntent, so cancel removes the
        // earlier alarm, and FLAG_UPDATE_CURRENT swaps in the new extras.
        val pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        am.cancel(pendingIntent)
        val next = nextTriggerTime(time, repeat)
        // RTC_WAKEUP uses wall-clock time and wakes the device. next is never compared with the
        // current time, so a past time makes AlarmManager fire at once.
        if (enabled && next >= 0) am.set(AlarmManager.RTC_WAKEUP, next, pendingIntent)
    }

    object MeasureRemindAlarmUpdater : PillRemindEvents.MeasureRemindsListener {
        override fun onMeasureRemindsLoaded(reminds: List<BSMeasureRemindData>) = reminds.forEach { schedule(it) }
    }

    object PillRemindAlarmUpdater : PillRemindEvents.PillRemindsListener {
        override fun onPillRemindsLoaded(reminds: List<PillRemindData>) = reminds.forEach { schedule(it) }
    }
}
