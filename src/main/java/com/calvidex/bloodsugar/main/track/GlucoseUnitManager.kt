/*
 * Stores the chosen glucose unit in MMKV as an integer code and announces changes. getUnit maps
 * the stored code back to a GlucoseUnit. setUnit writes a new unit and then posts events on the
 * default EventBus. It also refreshes the widgets and the ongoing reminder notification, so every
 * view picks up the new unit.
 */
package com.calvidex.bloodsugar.main.track

import events.UnitChangedEvent
import com.calvidex.bloodsugar.modules.remind.RemindNotifications
import com.calvidex.cnframework.HBApplication
import com.calvidex.cnframework.mmkv.HBMMKV
import org.greenrobot.eventbus.EventBus
import widget.WidgetRefresher

object GlucoseUnitManager {

    fun getUnit(outsider: Boolean = false): GlucoseUnit {
        val code = HBMMKV.getInt("MMKV_BS_UNIT", GlucoseUnit.MMOL_L.code)
        // A missing code, or one that matches no GlucoseUnit, falls back to MMOL_L.
        return GlucoseUnit.values().firstOrNull { it.code == code } ?: GlucoseUnit.MMOL_L
    }

    fun setUnit(unit: GlucoseUnit, outsider: Boolean) {
        if (outsider) {
            return
        }
        val currentUnit = getUnit()
        // Choosing the unit already in use writes nothing and posts no events or refreshes.
        if (currentUnit == unit) {
            return
        }
        HBMMKV.putInt("MMKV_BS_UNIT", unit.code)
        EventBus.getDefault().post(GlucoseUnitChangedEvent())
        if (!outsider) {
            EventBus.getDefault().post(UnitChangedEvent())
            WidgetRefresher.refresh(HBApplication.context)
            RemindNotifications.updateOngoingNotification()
        }
    }
}
