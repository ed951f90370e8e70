package com.calvidex.bloodsugar.modules.remind

/** The reminder alarms; [app.notify.remind.ReminderScheduler.refresh] re-arms them all. */
typealias ReminderManager = app.notify.remind.ReminderScheduler
