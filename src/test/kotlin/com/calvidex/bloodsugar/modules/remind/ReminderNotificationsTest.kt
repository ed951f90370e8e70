/*
 * Covers the notifications that reminders produce. The alarm of an armed measuring reminder is
 * replayed into NotificationRemindReceiver, and its custom notification is inflated. The
 * notification's buttons are then followed through SplashActivity to MainActivity, and the alarm
 * is checked to be armed again. Alarms are found by request code, which is 10000 plus the reminder
 * id. A second test shows an incomplete broadcast posts nothing. The last test drives
 * OngoingNotificationService as RemindNotifications starts it and reads its foreground
 * notification after a new record and after a unit change.
 */
package com.calvidex.bloodsugar.modules.remind

import android.app.AlarmManager
import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import app.notify.remind.ReminderScheduler
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.SplashActivity
import com.calvidex.bloodsugar.data.db.remind.RemindRepository
import com.calvidex.bloodsugar.main.track.GlucoseUnit
import com.calvidex.bloodsugar.main.track.GlucoseUnitManager
import com.calvidex.bloodsugar.main.track.data.BSRecord
import com.calvidex.bloodsugar.main.track.data.BSRecordDataBase
import com.calvidex.bloodsugar.main.track.data.BSRecordHelper
import com.calvidex.bloodsugar.modules.remind.data.BSMeasureRemindData
import com.calvidex.cnframework.common.HBPolicyHelper
import com.calvidex.cnframework.mmkv.HBMMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ReminderNotificationsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theAlarmShowsTheReminderWhoseRecordActionOpensTheEditorAndRearms() {
        // The reminder is enabled on all seven days at 0:0, so its next trigger is always the
        // coming midnight.
        val remind = BSMeasureRemindData("睡前测量 J47", "0:0", "SU,MO,TU,WE,TH,FR,SA", 1, 0)
        // Inserting through the repository arms the alarm that is looked up next.
        RemindRepository.insertBsMeasureRemind(remind)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val alarm = alarms.scheduledAlarms.first { shadowOf(it.operation).requestCode == 10000 + remind.id }
        // Every alarm is cancelled, so the one found at the end must have been armed again by the
        // receiver.
        alarms.scheduledAlarms.forEach { app.getSystemService(AlarmManager::class.java).cancel(it.operation) }

        // The receiver gets exactly the intent the alarm would have delivered.
        NotificationRemindReceiver().onReceive(app, shadowOf(alarm.operation).savedIntent)
        val notification = shadowOf(ReminderScheduler.notificationManager).getNotification(10000 + remind.id)
        // Inflating the RemoteViews into a throwaway parent gives real views to read and click.
        val shown = notification.contentView.apply(app, FrameLayout(app))
        assertEquals("测量血糖提醒", shown.findViewById<TextView>(R.id.notificationTitle).text)
        assertEquals("睡前测量 J47", shown.findViewById<TextView>(R.id.notificationDesc).text)
        shown.findViewById<TextView>(R.id.notificationRecord).performClick()
        // The record button's intent is started from the application, so the shadow application
        // records it.
        val record = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, record.component!!.className)
        // the launcher hands the record request on to the main screen, which opens the editor
        HBPolicyHelper.agreedPolicy = true
        // Stored consent and a cleared first-run flag put the splash on the path that opens
        // MainActivity, as the assertions below require.
        HBMMKV.putBoolean("MMKV_SPLASH_IS_FIRST_RUN", false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, record).setup().get()
        val main = shadowOf(splash).nextStartedActivity
        assertEquals("com.calvidex.bloodsugar.MainActivity", main.component!!.className)
        assertEquals("EXTRA_VALUE_NORMAL_NOTIFICATION_RECORD", main.getStringExtra("EXTRA_KEY_START_FROM"))
        // The notification body carries the ENTER value, while the record button carries the
        // RECORD value.
        assertEquals("EXTRA_VALUE_NORMAL_NOTIFICATION_ENTER",
            shadowOf(notification.contentIntent).savedIntent.getStringExtra("EXTRA_KEY_START_FROM"))

        shadowOf(Looper.getMainLooper()).idle()
        // The rearmed trigger equals the first one, since both are the next midnight.
        assertEquals(alarm.triggerAtMs, alarms.scheduledAlarms.first { shadowOf(it.operation).requestCode == 10000 + remind.id }.triggerAtMs)
    }

    @Test
    fun aBroadcastWithoutTitleOrDescShowsNothing() {
        // Only a title and an id are given, so with no description nothing is posted under 777.
        NotificationRemindReceiver().onReceive(app, Intent().putExtra("EXTRA_KEY_NOTIFICATION_TITLE", "t").putExtra("EXTRA_KEY_NOTIFICATION_ID", 777))
        assertNull(shadowOf(ReminderScheduler.notificationManager).getNotification(777))
    }

    @Test
    fun theOngoingNotificationShowsTheLatestValueInTheCurrentUnitAfterEachChange() {
        // the shown value and unit, after the service ran the start RemindNotifications asked for
        fun shown(): List<CharSequence> {
            // Each call takes the next service start recorded by the shadow, so a start must have
            // been requested since the last call; the service is then created and started with
            // startId 1.
            val service = Robolectric.buildService(OngoingNotificationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
            val views = shadowOf(service).lastForegroundNotification.contentView.apply(app, FrameLayout(app))
            return listOf(views.findViewById<TextView>(R.id.notificationValue).text, views.findViewById<TextView>(R.id.notificationUnit).text)
        }
        RemindNotifications.setOngoingEnabled(true)
        // Clearing the start from enabling leaves only the starts that the changes below request.
        shadowOf(app).clearStartedServices()
        // a new record redraws it
        val record = BSRecord(5.5f, 1, System.currentTimeMillis() + 3650L * 86_400_000, "")
        BSRecordHelper.addRecord(record)
        val deadline = System.currentTimeMillis() + 10_000
        // The record is stored later, so this polls for up to ten seconds, idling the looper,
        // until it is the latest record.
        while (BSRecordHelper.getLatestRecord()?.time != record.time && System.currentTimeMillis() < deadline) {
            Thread.sleep(5); shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("5.5", "mmol/L"), shown())
        GlucoseUnitManager.setUnit(GlucoseUnit.MG_DL, false)
        // 5.5 mmol/L × 18 gives 99 mg/dL.
        assertEquals(listOf("99", "mg/dL"), shown())
        GlucoseUnitManager.setUnit(GlucoseUnit.MMOL_L, false)
        // mmol/L is put back, and disabling the ongoing notification must stop the service.
        RemindNotifications.setOngoingEnabled(false)
        assertEquals(OngoingNotificationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        val latest = BSRecordHelper.getLatestRecord()!!
        // The test record is deleted on a separate thread that is joined before going on, and an
        // INIT change is then signalled through BSRecordHelper.
        thread { BSRecordDataBase.getInstance().recordDao().delete(latest) }.join()
        BSRecordHelper.notifyChanged(BSRecordHelper.ChangeType.INIT)
    }
}
