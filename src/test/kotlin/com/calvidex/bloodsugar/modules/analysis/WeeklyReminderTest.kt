/*
 * Checks the weekly report reminder. Enabling it arms an alarm, and the receiver posts the report
 * notification when the alarm fires on a Monday but not on other days. Time is set through
 * SystemClock, and each firing arms the next day's alarm. The test therefore walks from Sunday to
 * Tuesday, taking the single scheduled alarm each time. Robolectric instruments the glucose.report
 * package.
 */
package com.calvidex.bloodsugar.modules.analysis

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.SystemClock
import com.calvidex.bloodsugar.SplashActivity
import com.calvidex.bloodsugar.health.HealthReminderReceiver
import com.calvidex.cnframework.common.HBPolicyHelper
import glucose.report.WeeklyReminderManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["glucose.report"])
class WeeklyReminderTest {
    /** 2026-03-02 is a Monday. */
    private fun march(day: Int, hour: Int) = Calendar.getInstance().apply { clear(); set(2026, Calendar.MARCH, day, hour, 0) }.timeInMillis

    @Test
    fun theAlarmPostsTheReportNotificationOnMondaysOnly() {
        val app = RuntimeEnvironment.getApplication()
        // Calendar permissions are granted only here; the second test shows the notification does
        // not need them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        HBPolicyHelper.agreedPolicy = true
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Sunday 1 March at 12:00, so the first alarm is the next Monday at 10:00.
        SystemClock.setCurrentTimeMillis(march(1, 12))
        WeeklyReminderManager.setWeeklyEnabled(app, true)
        val monday = alarms.scheduledAlarms.single()
        assertEquals(march(2, 10), monday.triggerAtTime)

        SystemClock.setCurrentTimeMillis(march(2, 10))
        // The alarm's saved PendingIntent is delivered by hand, as when the alarm fires.
        HealthReminderReceiver().onReceive(app, shadowOf(monday.operation).savedIntent)
        // Opening the notification starts SplashActivity with the weekly report URI as its data.
        val open = shadowOf(shadowOf(notifications).getNotification(4101).contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, open.component!!.className)
        assertEquals(Uri.parse("bloodsugar://weekly-report"), open.data)
        // fired, it arms the next day's alarm
        val tuesday = alarms.scheduledAlarms.single()
        assertEquals(march(3, 10), tuesday.triggerAtTime)

        notifications.cancelAll()
        // Tuesday's firing must post nothing; cancelAll runs first so Monday's notification is not
        // counted.
        SystemClock.setCurrentTimeMillis(march(3, 10))
        HealthReminderReceiver().onReceive(app, shadowOf(tuesday.operation).savedIntent)
        assertNull(shadowOf(notifications).getNotification(4101))
    }

    @Test
    fun theReportNotificationNeedsNoCalendarPermission() {
        val app = RuntimeEnvironment.getApplication()
        HBPolicyHelper.agreedPolicy = true
        WeeklyReminderManager.setWeeklyEnabled(app, true)
        SystemClock.setCurrentTimeMillis(march(2, 10))
        // Without the permissions granted in the other test, a Monday 10:00 call still posts the
        // same notification id.
        WeeklyReminderManager.showWeeklyNotification(app)
        assertNotNull(shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(4101))
    }
}
