/*
 * Keeps the reminder tables and their alarms in step. Each write goes through the dao from
 * RemindDataBase, and then ReminderScheduler is called with the same object.
 */
package com.calvidex.bloodsugar.data.db.remind

import app.notify.remind.ReminderScheduler
import com.calvidex.bloodsugar.modules.remind.data.BSMeasureRemindData
import com.calvidex.bloodsugar.modules.remind.data.PillRemindData
import com.calvidex.bloodsugar.modules.remind.data.RemindDataBase

/** The stored measure and pill reminders; every change sets or cancels the reminder's alarm. */
object RemindRepository {
    /**
     * A getter, so each call reads RemindDataBase.instance anew.
     */
    private val dao get() = RemindDataBase.instance.remindDao

    fun getBsMeasureReminds(): List<BSMeasureRemindData> = dao.bsMeasureReminds

    fun insertBsMeasureRemind(remind: BSMeasureRemindData) {
        // The id returned by the insert is written back before scheduling, so the scheduler sees
        // the stored row's id.
        remind.id = dao.insertBsMeasureRemind(remind).toInt()
        ReminderScheduler.schedule(remind)
    }

    fun updateBsMeasureRemind(remind: BSMeasureRemindData) {
        dao.updateBsMeasureRemind(remind)
        // Scheduled again so that the alarm follows the updated fields.
        ReminderScheduler.schedule(remind)
    }

    fun deleteBsMeasureRemind(remind: BSMeasureRemindData) {
        dao.deleteBsMeasureRemind(remind)
        // false tells the scheduler to cancel rather than set.
        ReminderScheduler.schedule(remind, false)
    }

    fun getPillReminds(): List<PillRemindData> = dao.pillReminds

    fun insertPillRemind(remind: PillRemindData) {
        // Same insert-then-schedule order as for measure reminders.
        remind.id = dao.insertPillRemind(remind).toInt()
        ReminderScheduler.schedule(remind)
    }

    fun updatePillRemind(remind: PillRemindData) {
        dao.updatePillRemind(remind)
        ReminderScheduler.schedule(remind)
    }

    fun deletePillRemind(remind: PillRemindData) {
        dao.deletePillRemind(remind)
        ReminderScheduler.schedule(remind, false)
    }
}
