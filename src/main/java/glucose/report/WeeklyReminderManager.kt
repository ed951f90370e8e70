/*
 * Schedules a 10:00 alarm aimed at HealthReminderReceiver and posts a weekly glucose notification
 * that opens SplashActivity with a weekly-report link. Both depend on the user having agreed to
 * the policy and on the "weekly" flag in SharedPreferences. setWeeklyEnabled writes that flag and
 * then reschedules, so the alarm follows it. showWeeklyNotification also posts only on Mondays and
 * only when notifications are allowed. isWeeklyIntent lets a receiver recognise the weekly alarm
 * broadcast.
 */
package glucose.report

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.SplashActivity
import com.calvidex.bloodsugar.health.HealthReminderReceiver
import com.calvidex.cnframework.common.HBPolicyHelper
import java.util.Calendar
import java.util.TimeZone

internal object WeeklyReminderManager {
    /**
     * Serves both as the notification id and as the request code of its tap PendingIntent, so
     * posting again replaces the earlier notification and cancelWeeklyNotification removes it.
     */
    private const val WEEKLY_NOTIFICATION_ID = 4101
    private const val WEEKLY_NOTIFICATION_CHANNEL = "glucose-weekly"
    /**
     * Together with WEEKLY_ACTION, this identifies the one alarm PendingIntent, so every schedule
     * call updates or cancels the same alarm.
     */
    private const val WEEKLY_ALARM_REQUEST_CODE = 4100
    private const val WEEKLY_ACTION = "com.calvidex.bloodsugar.WEEKLY_GLUCOSE"

    fun isMonday(millis: Long = System.currentTimeMillis(), tz: TimeZone = TimeZone.getDefault()): Boolean {
        val calendar = Calendar.getInstance(tz).apply { timeInMillis = millis }
        return calendar[Calendar.DAY_OF_WEEK] == Calendar.MONDAY
    }

    /**
     * Returns today's 10:00:00.000 in tz if that time is still ahead, otherwise tomorrow's. For
     * example, 09:30 gives 10:00 the same day, while exactly 10:00 or 15:00 gives 10:00 the next
     * day.
     */
    fun nextTenAm(millis: Long, tz: TimeZone = TimeZone.getDefault()): Long {
        val calendar = Calendar.getInstance(tz).apply { timeInMillis = millis }
        calendar[Calendar.HOUR_OF_DAY] = 10
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        if (calendar.timeInMillis <= millis) {
            // Calendar.add rolls the month and year over when needed, for example from the last
            // day of a month.
            calendar.add(Calendar.DATE, 1)
        }
        return calendar.timeInMillis
    }

    fun scheduleWeeklyAlarm(context: Context) {
        val intent = Intent(context, HealthReminderReceiver::class.java)
            .setAction(WEEKLY_ACTION)
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            WEEKLY_ALARM_REQUEST_CODE,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Cancelling first means that turning the flag off, or lacking policy agreement, removes
        // any alarm that is already set.
        am.cancel(pendingIntent)
        if (!HBPolicyHelper.agreedPolicy || !isWeeklyEnabled(context)) return
        // RTC does not wake a sleeping device, and set registers a single alarm, so a later alarm
        // needs another call to this method.
        am.set(AlarmManager.RTC, nextTenAm(System.currentTimeMillis()), pendingIntent)
    }

    fun showWeeklyNotification(context: Context) {
        // The checks run in this order, and the first one that fails returns without posting
        // anything.
        if (!isMonday()) return
        if (!HBPolicyHelper.agreedPolicy) return
        if (!isWeeklyEnabled(context)) return
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) return
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from Android O; creating one with an existing id does
        // not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(
                NotificationChannel(
                    WEEKLY_NOTIFICATION_CHANNEL,
                    "血糖周报",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }
        val intent = Intent(context, SplashActivity::class.java)
            .setData(Uri.parse("bloodsugar://weekly-report"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pendingIntent = PendingIntent.getActivity(
            context,
            WEEKLY_NOTIFICATION_ID,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification: Notification = NotificationCompat.Builder(context, WEEKLY_NOTIFICATION_CHANNEL)
            .setSmallIcon(R.drawable.ga_ic_logo)
            .setContentTitle(context.getString(R.string.ga_glucose_weekly_notification_title))
            .setContentText(context.getString(R.string.ga_glucose_weekly_notification_description))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        try {
            nm.notify(WEEKLY_NOTIFICATION_ID, notification)
        } catch (e: SecurityException) {
            // The system may refuse to post the notification; nothing else to do.
        }
    }

    fun cancelWeeklyNotification(context: Context) {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.cancel(WEEKLY_NOTIFICATION_ID)
    }

    fun isWeeklyEnabled(context: Context): Boolean =
        context.getSharedPreferences("health.reminders", Context.MODE_PRIVATE).getBoolean("weekly", false)

    fun setWeeklyEnabled(context: Context, enabled: Boolean) {
        context.getSharedPreferences("health.reminders", Context.MODE_PRIVATE).edit()
            .putBoolean("weekly", enabled).apply()
        // apply writes to disk asynchronously but updates the in-memory value at once, so
        // scheduleWeeklyAlarm already sees the new flag.
        scheduleWeeklyAlarm(context)
    }

    fun isWeeklyIntent(intent: Intent): Boolean = intent.action == WEEKLY_ACTION
}
