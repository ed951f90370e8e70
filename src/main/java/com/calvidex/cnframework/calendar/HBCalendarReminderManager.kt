/*
 * Checks the calendar permissions that calendar reminders depend on.
 */
package com.calvidex.cnframework.calendar

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.calvidex.cnframework.HBApplication

object HBCalendarReminderManager {
    /** Calendar reminders need both reading and writing the calendar. */
    fun isCalendarPermissionsGranted(): Boolean =
        listOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR).all {
            // Checked against the application context; one missing permission makes the whole
            // answer false.
            ContextCompat.checkSelfPermission(HBApplication.context, it) == PackageManager.PERMISSION_GRANTED
        }
}
