/*
 * Keeps a weekly report reminder in the device calendar. On a single background thread it finds or
 * creates a local calendar under a fixed account name and deletes that calendar's reminder events
 * by title. When enabled, it then inserts a weekly Monday event with an alert. The enabled flag
 * and the calendar-created flag are saved only if the whole block succeeds, and the callback gets
 * the outcome on the main thread. isWeekReportCalendarReady reads those two flags, and
 * nextMondayAt10 gives the first event start.
 */
package com.calvidex.bloodsugar.main.settings

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract

import com.calvidex.bloodsugar.R
import com.calvidex.cnframework.HBApplication
import com.calvidex.cnframework.calendar.HBCalendarReminderManager
import com.calvidex.cnframework.mmkv.HBMMKV

import glucose.report.WeeklyReminderManager

import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.Executors

object ReminderCalendarManager {

    /**
     * One worker thread runs requests in call order, so two quick toggles cannot interleave their
     * deletes and inserts.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * True only when weekly reminders are enabled and the last successful calendar update was an
     * enabling one.
     */
    fun isWeekReportCalendarReady(): Boolean {
        val context = HBApplication.context
        return WeeklyReminderManager.isWeeklyEnabled(context) &&
                HBMMKV.getBoolean("MMKV_WEEK_REPORT_CALENDAR_CREATED", false)
    }

    fun createCalendarAsync(enabled: Boolean, callback: (Boolean) -> Unit) {
        executor.execute { createReminderCalendarAndEvents(enabled, callback) }
    }

    private fun createReminderCalendarAndEvents(enabled: Boolean, callback: (Boolean) -> Unit) {
        // A missing calendar permission (require throws), a failed insert or a failed batch all
        // become a failure result, and the flags at the end of the block are then left unchanged.
        val result = runCatching {
            require(HBCalendarReminderManager.isCalendarPermissionsGranted())

            val context = HBApplication.context
            val resolver = context.contentResolver
            val calendarUri = CalendarContract.Calendars.CONTENT_URI
            val selection = "${CalendarContract.Calendars.ACCOUNT_NAME}=? AND ${CalendarContract.Calendars.ACCOUNT_TYPE}=?"

            // 查询或创建日历
            var calendarId: Long? = resolver.query(
                calendarUri,
                arrayOf(CalendarContract.Calendars._ID),
                selection,
                arrayOf("com.calvidex.bloodsugar.weekly", CalendarContract.ACCOUNT_TYPE_LOCAL),
                null
            )?.use { cursor -> if (cursor.moveToFirst()) cursor.getLong(0) else null }

            // A calendar is created only when enabling; disabling with no calendar skips the event
            // batch but still saves both flags as false.
            if (calendarId == null && enabled) {
                // Calendars rows can only be inserted as a sync adapter, so the URI carries that
                // flag together with the account name and type.
                val syncUri = calendarUri.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "com.calvidex.bloodsugar.weekly")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                    .build()
                val values = ContentValues().apply {
                    put(CalendarContract.Calendars.ACCOUNT_NAME, "com.calvidex.bloodsugar.weekly")
                    put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                    put(CalendarContract.Calendars.NAME, "com.calvidex.bloodsugar.weekly")
                    put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, context.getString(R.string.app_name))
                    put(CalendarContract.Calendars.CALENDAR_COLOR, context.getColor(R.color.common_button))
                    put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
                    put(CalendarContract.Calendars.OWNER_ACCOUNT, "com.calvidex.bloodsugar.weekly")
                    put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
                    put(CalendarContract.Calendars.VISIBLE, 1)
                    put(CalendarContract.Calendars.SYNC_EVENTS, 1)
                }
                val inserted = resolver.insert(syncUri, values)
                    ?: error("Cannot create reminder calendar")
                calendarId = ContentUris.parseId(inserted)
            }

            // 删除旧事件，开启时重新添加
            calendarId?.let { id ->
                val ops = arrayListOf(
                    ContentProviderOperation.newDelete(CalendarContract.Events.CONTENT_URI)
                        .withSelection(
                            "${CalendarContract.Events.CALENDAR_ID}=? AND ${CalendarContract.Events.TITLE}=?",
                            arrayOf(id.toString(), "\u8840\u7cd6\u5468\u62a5\u63d0\u9192")
                        )
                        .build()
                )
                if (enabled) {
                    ops += ContentProviderOperation.newInsert(CalendarContract.Events.CONTENT_URI)
                        .withValues(ContentValues().apply {
                            put(CalendarContract.Events.CALENDAR_ID, id)
                            put(CalendarContract.Events.TITLE, "\u8840\u7cd6\u5468\u62a5\u63d0\u9192")
                            put(
                                CalendarContract.Events.DESCRIPTION,
                                "\u6253\u5f00\u8840\u7cd6\u5c0f\u7ba1\u5bb6\uff0c\u8fdb\u5165\u5206\u6790\u67e5\u770b\u4e0a\u5468\u5b8c\u6574\u8840\u7cd6\u5468\u62a5\u3002"
                            )
                            put(CalendarContract.Events.DTSTART, nextMondayAt10(System.currentTimeMillis()))
                            // The recurring event is stored with a five-minute DURATION rather
                            // than an end time.
                            put(CalendarContract.Events.DURATION, "PT5M")
                            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                            put(CalendarContract.Events.RRULE, "FREQ=WEEKLY;BYDAY=MO")
                            put(CalendarContract.Events.HAS_ALARM, 1)
                        })
                        .build()
                    ops += ContentProviderOperation.newInsert(CalendarContract.Reminders.CONTENT_URI)
                        .withValueBackReference(CalendarContract.Reminders.EVENT_ID, 1)
                        .withValue(CalendarContract.Reminders.MINUTES, 0)
                        .withValue(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
                        .build()
                }
                resolver.applyBatch(CalendarContract.AUTHORITY, ops)
            }

            WeeklyReminderManager.setWeeklyEnabled(context, enabled)
            HBMMKV.putBoolean("MMKV_WEEK_REPORT_CALENDAR_CREATED", enabled)
        }
        // Posted whether or not the block failed, so the callback always runs on the main thread.
        mainHandler.post { notifyResult(callback, result) }
    }

    private fun notifyResult(callback: (Boolean) -> Unit, result: Result<Unit>) {
        callback(result.isSuccess)
    }

    /**
     * Moves the given time to 10:00:00.000 on that day in the default time zone, then steps
     * forward one day at a time until it is a Monday strictly after nowMillis. Monday 09:00 gives
     * that Monday 10:00; Monday 10:00 or later gives the next Monday; a Tuesday gives the Monday
     * six days later.
     */
    fun nextMondayAt10(nowMillis: Long): Long =
        Calendar.getInstance().apply {
            timeInMillis = nowMillis
            set(Calendar.HOUR_OF_DAY, 10)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            while (get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY || timeInMillis <= nowMillis) {
                add(Calendar.DATE, 1)
            }
        }.timeInMillis
}
