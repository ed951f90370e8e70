/*
 * Fills the reminder list with pill reminders from RemindRepository. Each row shows the
 * zero-padded time plus the name, type and dose joined by middle dots. The enable field, stored as
 * 1 or 0, drives the switch.
 */
package com.calvidex.bloodsugar.modules.remind.pill

import android.content.Intent
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.data.db.remind.RemindRepository
import com.calvidex.bloodsugar.modules.remind.AddPillRemindActivity
import com.calvidex.bloodsugar.modules.remind.ReminderListActivity
import com.calvidex.bloodsugar.modules.remind.data.PillRemindData

/** The pill reminders (opened from Settings). */
class PillRemindActivity : ReminderListActivity<PillRemindData>() {
    override val titleRes = R.string.remind_pill_title
    override fun load() = RemindRepository.getPillReminds()
    override fun timeOf(remind: PillRemindData) = formatTime(remind.remindTime)
    /**
     * Example: name A, type tablet and dose 1 give the row text "A · tablet · 1".
     */
    override fun textOf(remind: PillRemindData) = "${remind.pillName} · ${remind.pillType} · ${remind.dose}"
    override fun isEnabled(remind: PillRemindData) = remind.enable == 1

    override fun setEnabled(remind: PillRemindData, enabled: Boolean) {
        remind.enable = if (enabled) 1 else 0
        RemindRepository.updatePillRemind(remind)
    }

    override fun open(remind: PillRemindData?) {
        // null opens an empty add screen; an existing reminder is passed under
        // EXTRA_PILL_REMIND_DATA.
        startActivity(Intent(this, AddPillRemindActivity::class.java).putExtra("EXTRA_PILL_REMIND_DATA", remind))
    }
}
