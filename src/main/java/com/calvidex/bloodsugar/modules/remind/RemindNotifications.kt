/*
 * Switches the ongoing glucose notification on and off and asks its service to redraw it. The
 * switch itself is stored in HBMMKV.
 */
package com.calvidex.bloodsugar.modules.remind

import android.content.Intent
import com.calvidex.cnframework.HBApplication
import com.calvidex.cnframework.mmkv.HBMMKV

/** The ongoing notification with the latest glucose value, shown by OngoingNotificationService while switched on. */
object RemindNotifications {
    fun isOngoingEnabled() = HBMMKV.getBoolean("MMKV_ONGOING_NOTIFICATION_ENABLED", false)

    fun setOngoingEnabled(enabled: Boolean) {
        HBMMKV.putBoolean("MMKV_ONGOING_NOTIFICATION_ENABLED", enabled)
        updateOngoingNotification()
    }

    /** Redraws the notification, or removes it when switched off. */
    fun updateOngoingNotification() {
        val context = HBApplication.context
        val intent = Intent(context, OngoingNotificationService::class.java).setAction("ACTION_UPDATE_NOTIFICATION")
        // startService delivers the update action on every call while the switch is on.
        // stopService ends the service when it is off.
        if (isOngoingEnabled()) context.startService(intent) else context.stopService(intent)
    }
}
