/*
 * Mirrors the glucose table in memory for screens, widgets and the ongoing notification. All
 * database work runs in order on one worker thread. The results are swapped into the list on the
 * main thread, which then tells the listeners, the event bus, the widgets and the notification.
 */
package com.calvidex.bloodsugar.main.track.data

import android.os.Handler
import android.os.Looper
import com.calvidex.bloodsugar.main.track.GlucoseUnitManager
import com.calvidex.bloodsugar.modules.remind.RemindNotifications
import com.calvidex.cnframework.HBApplication
import glucose.report.GlucoseRecordsChangedEvent
import org.greenrobot.eventbus.EventBus
import widget.WidgetRefresher
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * The glucose records in memory, newest first. The first use starts loading them from
 * BSRecordDataBase; every change reloads them and then tells the listeners (and the event bus) on
 * the main thread.
 */
object BSRecordHelper {
    enum class ChangeType { INIT }

    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<BSRecordChangeListener>()
    private val records = ArrayList<BSRecord>()
    /**
     * Written on the main thread and read from any thread. It turns false once the first reload
     * has been swapped in and stays false.
     */
    @Volatile
    private var loading = true

    init {
        notifyChanged(ChangeType.INIT)
    }

    /** True until the first load has finished. */
    fun isLoading() = loading

    /** Status 0 gives every record, 1..8 those of that status. */
    fun getRecords(status: Int = 0): List<BSRecord> = if (status == 0) records else records.filter { it.status == status }

    fun isEmpty() = records.isEmpty()

    fun getRecordAt(index: Int): BSRecord = records[index]

    fun getLatestRecord(): BSRecord? = records.firstOrNull()

    /** The records of the 7 days up to the latest one: their count and their average in the chosen unit. */
    fun getLatestTrend(): Pair<Int, Float> {
        // Throws NoSuchElementException when there are no records, so check isEmpty first.
        // Example: with the latest record at time T, only records newer than T − 604,800,000 ms
        // count. Values 5.0, 6.0 and 7.0 give (3, 6.0 shown in the chosen unit).
        val since = records.first().time - 7 * 86_400_000L
        val week = records.filter { it.time > since }
        return Pair(week.size, GlucoseUnitManager.getUnit().display(week.map { it.value }.average().toFloat()))
    }

    fun addListener(listener: BSRecordChangeListener) {
        listeners += listener
    }

    fun removeListener(listener: BSRecordChangeListener) {
        listeners -= listener
    }

    /** Stores the record (its id is set from the insert), then reloads. */
    fun addRecord(record: BSRecord) {
        // The insert and the reload are queued on the same single thread. The reload therefore
        // always runs after the insert and includes the new row.
        executor.execute { record.id = BSRecordDataBase.getInstance().recordDao().insert(record).toInt() }
        notifyChanged(ChangeType.INIT)
    }

    fun notifyChanged(type: ChangeType) {
        executor.execute {
            // the DAO reads oldest first
            val loaded = BSRecordDataBase.getInstance().recordDao().getAll().asReversed()
            // The records list is only changed here on the main thread, so a reader there never
            // sees it half refilled.
            mainHandler.post {
                records.clear()
                records.addAll(loaded)
                loading = false
                listeners.forEach { it.onChanged(type) }
                EventBus.getDefault().post(GlucoseRecordsChangedEvent())
                // the home-screen widgets and the ongoing notification show the latest record
                WidgetRefresher.refresh(HBApplication.context)
                RemindNotifications.updateOngoingNotification()
            }
        }
    }
}
