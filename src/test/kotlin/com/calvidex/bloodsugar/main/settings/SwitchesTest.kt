/*
 * Checks the weekly-report calendar switch against a fake calendar content provider registered
 * under the platform calendar authority. The provider keeps inserted rows per table, named by the
 * URI's first path segment. It answers any query with one _id per stored row. toggle calls the
 * asynchronous manager and then spins on the main looper until the callback sets result, so each
 * assertion sees the finished work.
 */
package com.calvidex.bloodsugar.main.settings

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SwitchesTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The device's calendar: rows kept per table (calendars, events, reminders). */
    class CalendarProvider : ContentProvider() {
        // Keyed by table name, for example "events" for the events URI of CalendarContract.
        val tables = mutableMapOf<String, MutableList<ContentValues>>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val rows = tables.getOrPut(uri.pathSegments[0]) { mutableListOf() }
            rows += ContentValues(values)
            // Returned ids are the table's 1-based row count, so the second insert into a table
            // gets id 2. Query reports these same ids.
            return ContentUris.withAppendedId(uri, rows.size.toLong())
        }
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf("_id")).apply { tables[uri.pathSegments[0]]?.indices?.forEach { addRow(arrayOf(it + 1L)) } }
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int =
            tables.remove(uri.pathSegments[0])?.size ?: 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
        override fun getType(uri: Uri): String? = null
    }

    @Test
    fun theCalendarSwitchCreatesOneWeeklyEvent() {
        val calendar = Robolectric.setupContentProvider(CalendarProvider::class.java, CalendarContract.AUTHORITY)
        var result: Boolean? = null
        fun toggle(enabled: Boolean) {
            // result is cleared first; otherwise the value left by the previous toggle would end
            // the loop at once.
            result = null
            ReminderCalendarManager.createCalendarAsync(enabled) { result = it }
            while (result == null) {
                // The loop both sleeps and idles the main looper, so a callback delivered through
                // the main thread can arrive.
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        // Without calendar permission nothing is written.
        toggle(true)
        assertFalse(result!!)
        assertTrue(calendar.tables.isEmpty())

        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // Enabling twice must still leave exactly one calendar and one event, so a repeated enable
        // does not add duplicates.
        toggle(true)
        toggle(true)
        assertTrue(result!!)
        val event = calendar.tables.getValue("events").single()
        // The single event repeats every week on Monday.
        assertEquals("FREQ=WEEKLY;BYDAY=MO", event.getAsString(CalendarContract.Events.RRULE))
        assertEquals(1, calendar.tables.getValue("calendars").size)
        assertTrue(ReminderCalendarManager.isWeekReportCalendarReady())

        // Switching off removes the events, and the readiness check turns false.
        toggle(false)
        assertTrue(calendar.tables["events"].isNullOrEmpty())
        assertFalse(ReminderCalendarManager.isWeekReportCalendarReady())
    }
}
