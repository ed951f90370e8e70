/*
 * Checks how reminder trigger times are worked out and armed. The default zone is pinned to
 * Asia/Shanghai for each test and put back afterwards. The day helper gives midnight, or a chosen
 * time, a number of days from today. Three things are compared against it: the next trigger of
 * reminder data, ReminderScheduler's move to a chosen weekday, and the alarms that
 * ReminderManager.refresh arms.
 */
package com.calvidex.bloodsugar.modules.remind

import android.app.AlarmManager
import android.os.Looper
import app.notify.remind.ReminderScheduler
import com.calvidex.bloodsugar.modules.remind.data.BSMeasureRemindData
import com.calvidex.bloodsugar.modules.remind.data.PillRemindData
import com.calvidex.bloodsugar.modules.remind.data.RemindDataBase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class ReminderRulesTest {
    /**
     * Read when the test instance is built, before fixZone runs, so it holds the zone to put back.
     */
    private val zone = TimeZone.getDefault()

    @Before fun fixZone() = TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
    @After fun restoreZone() = TimeZone.setDefault(zone)

    private fun day(offset: Int, hour: Int = 0, minute: Int = 0) = Calendar.getInstance().apply {
        add(Calendar.DATE, offset); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }

    @Test
    fun aPassedTimeTriggersTomorrowExactlyAndAComingTimeToday() {
        // 0:00 has always passed: the next trigger is tomorrow at 0:00, not 1 ms before it
        assertEquals(day(1).timeInMillis, BSMeasureRemindData("空腹", "0:0", "SU", 1, 0).nextTriggerTime)
        // an hour from now, to the minute (the next day when that is past midnight)
        val soon = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 1); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        // Times are written as hour:minute without padding, as in 7:5.
        val time = "${soon[Calendar.HOUR_OF_DAY]}:${soon[Calendar.MINUTE]}"
        assertEquals(soon.timeInMillis, PillRemindData("药", "片剂", "1片", time, "SU", 1, 0).nextTriggerTime)
    }

    @Test
    fun theTriggerMovesOnToTheFirstChosenWeekday() {
        // 2 June 2024 at 8:00 is a Sunday.
        val sunday = Calendar.getInstance().apply { set(2024, Calendar.JUNE, 2, 8, 0, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        val day = 24 * 3600_000L
        assertEquals(sunday, ReminderScheduler.nextTriggerTime(sunday, "SU,MO,TU,WE,TH,FR,SA"))
        assertEquals(sunday + day, ReminderScheduler.nextTriggerTime(sunday, "MO,WE"))
        assertEquals(sunday + 6 * day, ReminderScheduler.nextTriggerTime(sunday, "SA"))
        // An empty weekday list gives -1.
        assertEquals(-1L, ReminderScheduler.nextTriggerTime(sunday, ""))
    }

    @Test
    fun refreshArmsEachEnabledStoredReminderOnItsWeekday() {
        val dao = RemindDataBase.instance.remindDao
        val inTwoDays = day(2)
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the minus one.
        val code = listOf("SU", "MO", "TU", "WE", "TH", "FR", "SA")[inTwoDays[Calendar.DAY_OF_WEEK] - 1]
        // Stored straight through the DAO, so the returned row id is the reminder id used in the
        // request code.
        val on = dao.insertBsMeasureRemind(BSMeasureRemindData("睡前", "0:0", code, 1, 0)).toInt()
        // Stored with enable 0, so refresh must leave it unarmed.
        val off = dao.insertPillRemind(PillRemindData("药", "片剂", "1片", "0:0", code, 0, 0)).toInt()
        ReminderManager.refresh()
        shadowOf(Looper.getMainLooper()).idle()
        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java)).scheduledAlarms
            .associate { shadowOf(it.operation).requestCode to it.triggerAtMs }
        // The enabled reminder's only weekday is two days ahead, so its 0:0 alarm fires at that
        // day's midnight under 10000 plus its id. The disabled pill would have used 20000 plus its
        // id.
        assertEquals(inTwoDays.timeInMillis, alarms[10000 + on])
        assertEquals(null, alarms[20000 + off])
    }
}
