/*
 * Keeps an in-memory copy of the blood-pressure table for the screens. A reload reads the whole
 * table on one background thread, then swaps the list's contents and notifies the listeners on the
 * main thread. Readers on the main thread therefore never see a half-filled list.
 */
package com.calvidex.bloodsugar.main.track.data

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * The blood-pressure records in memory, newest first, in one list that is refilled in place on
 * each change. The first use starts loading them from BPRecordDataBase; listeners hear of every
 * reload on the main thread.
 */
object BPRecordHelper {
    enum class ChangeType { INIT }

    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<BPRecordChangeListener>()
    private val records = ArrayList<BPRecord>()

    init {
        notifyChanged()
    }

    /**
     * Returns the live list, not a copy. Each reload refills it in place, so holders see the new
     * records but should only read it on the main thread.
     */
    fun getRecords(): List<BPRecord> = records

    fun addListener(listener: BPRecordChangeListener) {
        listeners += listener
    }

    fun removeListener(listener: BPRecordChangeListener) {
        listeners -= listener
    }

    fun notifyChanged() {
        executor.execute {
            val loaded = BPRecordDataBase.instance.bpRecordDao().getAll().asReversed()
            mainHandler.post {
                records.clear()
                records.addAll(loaded)
                listeners.forEach { it.onChanged(ChangeType.INIT) }
            }
        }
    }
}
