/*
 * Reads reminder rows from RemindDataBase on the main looper. loadMeasureReminds posts the measure
 * query itself, while LoadPillRemindRunnable is a Runnable the caller posts, as ReminderScheduler
 * does. Each delivers its whole list inside the posted message, so results arrive in the order the
 * posts were made.
 */
package app.data.remind

import android.os.Handler
import android.os.Looper
import com.calvidex.bloodsugar.modules.remind.data.BSMeasureRemindData
import com.calvidex.bloodsugar.modules.remind.data.PillRemindData
import com.calvidex.bloodsugar.modules.remind.data.RemindDataBase

/** Loads the stored reminders for a listener; the loads run as posts to [handler]. */
object PillRemindEvents {
    fun interface MeasureRemindsListener {
        fun onMeasureRemindsLoaded(reminds: List<BSMeasureRemindData>)
    }

    fun interface PillRemindsListener {
        fun onPillRemindsLoaded(reminds: List<PillRemindData>)
    }

    /** The main thread: RemindDataBase allows queries there. */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun loadMeasureReminds(listener: MeasureRemindsListener) {
        // The query runs inside the posted block, so the list reflects the table when the message
        // runs, not when load was called.
        handler.post { listener.onMeasureRemindsLoaded(RemindDataBase.instance.remindDao.bsMeasureReminds) }
    }
}

/** Hands the stored pill reminders to [listener]. */
class LoadPillRemindRunnable(private val listener: PillRemindEvents.PillRemindsListener) : Runnable {
    override fun run() = listener.onPillRemindsLoaded(RemindDataBase.instance.remindDao.pillReminds)
}
