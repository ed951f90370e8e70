/*
 * Handles the weekly reminder broadcast: it ignores intents that WeeklyReminderManager does not
 * recognise as weekly, otherwise it shows the notification and then schedules the next alarm.
 */
package com.calvidex.bloodsugar.health

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import glucose.report.WeeklyReminderManager

class HealthReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if ( !WeeklyReminderManager.isWeeklyIntent(intent) ) return
        WeeklyReminderManager.showWeeklyNotification(context)
        WeeklyReminderManager.scheduleWeeklyAlarm(context)
    }
}
