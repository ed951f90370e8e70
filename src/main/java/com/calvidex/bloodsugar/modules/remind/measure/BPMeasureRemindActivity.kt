/*
 * Fills the reminder list with BSMeasureRemindData from RemindRepository. Each row shows the
 * zero-padded time and the description. The enable field, stored as 1 or 0, drives the switch.
 */
package com.calvidex.bloodsugar.modules.remind.measure

import android.content.Intent
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.data.db.remind.RemindRepository
import com.calvidex.bloodsugar.modules.remind.AddBSMeasureRemindActivity
import com.calvidex.bloodsugar.modules.remind.ReminderListActivity
import com.calvidex.bloodsugar.modules.remind.data.BSMeasureRemindData

/** The glucose measure reminders (opened from Settings). */
class BPMeasureRemindActivity : ReminderListActivity<BSMeasureRemindData>() {
    override val titleRes = R.string.remind_measure_title
    override fun load() = RemindRepository.getBsMeasureReminds()
    override fun timeOf(remind: BSMeasureRemindData) = formatTime(remind.remindTime)
    override fun textOf(remind: BSMeasureRemindData) = remind.remindDesc
    override fun isEnabled(remind: BSMeasureRemindData) = remind.enable == 1

    /**
     * The flag is changed on the object held in the list and then written back, so the row and the
     * store agree.
     */
    override fun setEnabled(remind: BSMeasureRemindData, enabled: Boolean) {
        remind.enable = if (enabled) 1 else 0
        RemindRepository.updateBsMeasureRemind(remind)
    }

    override fun open(remind: BSMeasureRemindData?) {
        // remind is null for a new reminder; the add screen receives it under
        // EXTRA_BP_MEASURE_REMIND_DATA.
        startActivity(Intent(this, AddBSMeasureRemindActivity::class.java).putExtra("EXTRA_BP_MEASURE_REMIND_DATA", remind))
    }
}
