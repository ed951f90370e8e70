/*
 * Tests HealthRecordStore's saving, reading, importing and deleting for glucose, weight and
 * heart-rate records. It also tests how glucose and blood-pressure changes reach the older
 * helpers' listeners and the event bus. Store calls report through callbacks carrying a Result, so
 * await turns each one into a plain value. The helpers and the bus are shared across the process,
 * so every listener added is removed in finally, and one test's listener never counts another
 * test's changes.
 */
package com.calvidex.bloodsugar.main.track

import com.calvidex.bloodsugar.main.track.data.BPRecord
import com.calvidex.bloodsugar.main.track.data.BPRecordChangeListener
import com.calvidex.bloodsugar.main.track.data.BPRecordDataBase
import com.calvidex.bloodsugar.main.track.data.BPRecordHelper
import com.calvidex.bloodsugar.main.track.data.BSRecordChangeListener
import com.calvidex.bloodsugar.main.track.data.BSRecordHelper
import glucose.report.GlucoseRecordsChangedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class HealthRecordStoreTest {


    /**
     * start receives a callback that captures the value. The T : Any bound lets null mean the
     * value has not arrived, so waitFor waits on exactly that.
     */
    private fun <T : Any> await(start: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        start { result = it }
        waitFor { result != null }
        return result!!
    }

    /**
     * getOrThrow turns a failed fetch into an exception, failing the test with the store's own
     * error.
     */
    private fun fetch(kind: RecordKind) = await<Result<List<HealthRecord>>> { HealthRecordStore.fetchRecords(kind, it) }.getOrThrow()

    @Test
    fun glucoseWeightAndHeartRecordsComeBackWithTheirNotesNewestFirstAndAreDeleted() {
        val now = System.currentTimeMillis()
        listOf(
            HealthRecord(RecordKind.GLUCOSE, 6.2f, now, status = 2, notes = "服药|运动", longNote = "早餐后散步"),
            HealthRecord(RecordKind.WEIGHT, 70.5f, now, height = 175f, notes = "加餐", longNote = "晚饭后"),
            HealthRecord(RecordKind.HEART_RATE, 72f, now, hrv = 40, pressure = 0.3f, energy = 0.8f, notes = "不适", longNote = "爬楼后"),
        ).forEach { record ->
            val older = record.copy(time = now - 60_000, longNote = "更早")
            // An older copy, a minute earlier and with its own long note, is saved before the
            // record itself, so each kind holds two records.
            val olderSaved = await<Result<HealthRecord>> { HealthRecordStore.insertRecordAsync(older, it) }.getOrThrow()
            val saved = await<Result<HealthRecord>> { HealthRecordStore.insertRecordAsync(record, it) }.getOrThrow()
            val records = fetch(record.kind)
            // The newest fetched record must equal the input with only recordId filled in, so
            // every field, notes and long note included, survives the round trip.
            assertEquals(record.copy(recordId = saved.recordId), records.first())
            // indexOf compares by equality, so the older saved record must come back intact and
            // after the newest one.
            assertTrue(records.indexOf(olderSaved) > 0)

            await<Result<Unit>> { HealthRecordStore.delete(saved, it) }.getOrThrow()
            // After deletion no record with that id remains for the kind.
            assertTrue(fetch(record.kind).none { it.recordId == saved.recordId })
        }
    }

    @Test
    fun importedWeightAndHeartRecordsKeepTheirNotes() {
        val now = System.currentTimeMillis()
        val weight = HealthRecord(RecordKind.WEIGHT, 68f, now, height = 170f, notes = "运动", longNote = "晨起")
        val heart = HealthRecord(RecordKind.HEART_RATE, 65f, now, hrv = 50, notes = "饮酒", longNote = "睡前")
        // imports run off the main thread, as the settings screen runs them
        thread {
            HealthRecordStore.insertRecords(RecordKind.WEIGHT, listOf(weight), true)
            HealthRecordStore.insertRecords(RecordKind.HEART_RATE, listOf(heart), true)
        }.join()
        // recordId is zeroed before comparing because the store assigns it; every other field must
        // match the imported input.
        assertEquals(listOf(weight), fetch(RecordKind.WEIGHT).map { it.copy(recordId = 0) })
        assertEquals(listOf(heart), fetch(RecordKind.HEART_RATE).map { it.copy(recordId = 0) })
    }

    class GlucoseEvents {
        var count = 0

        @Subscribe
        fun onChanged(event: GlucoseRecordsChangedEvent) {
            count++
        }
    }

    @Test
    fun savingGlucoseTellsTheHelperListenersAndTheBus() {
        val events = GlucoseEvents().also { EventBus.getDefault().register(it) }
        // Holds the last change type the helper reported.
        var told: BSRecordHelper.ChangeType? = null
        val listener = BSRecordChangeListener { told = it }
        BSRecordHelper.addListener(listener)
        try {
            val record = HealthRecord(RecordKind.GLUCOSE, 8.1f, System.currentTimeMillis(), status = 4, notes = "加餐")
            val saved = await<Result<HealthRecord>> { HealthRecordStore.insertRecordAsync(record, it) }.getOrThrow()
            // the helper reloads on its own thread
            waitFor { BSRecordHelper.getLatestRecord()?.id == saved.recordId }
            // The store's save reaches the helper as INIT.
            assertEquals(BSRecordHelper.ChangeType.INIT, told)
            assertEquals("加餐", BSRecordHelper.getLatestRecord()!!.notes)
            // The check is greater than zero rather than equal to one, so more than one post per
            // save still passes.
            assertTrue(events.count > 0)
        } finally {
            BSRecordHelper.removeListener(listener)
            EventBus.getDefault().unregister(events)
        }
    }

    @Test
    fun bloodPressureRecordsAreSavedReadAndDeletedThroughTheHelper() {
        val calls = mutableListOf<BPRecordHelper.ChangeType>()
        val listener = BPRecordChangeListener { calls += it }
        BPRecordHelper.addListener(listener)
        try {
            val dao = BPRecordDataBase.instance.bpRecordDao()
            val record = BPRecord(128, 82, 70, System.currentTimeMillis(), "服药", "头晕")
            var id = 0
            // The insert runs on another thread and is joined, so id is assigned before the next
            // line reads it.
            thread { id = dao.insert(record).toInt() }.join()
            // notifyChanged makes the helper reload; the wait below covers that reload.
            BPRecordHelper.notifyChanged()
            waitFor { BPRecordHelper.getRecords().any { it.id == id } }
            // first() is the newest record, and it must equal the inserted record with its
            // database id.
            assertEquals(record.copy(id = id), BPRecordHelper.getRecords().first())

            thread { dao.delete(record.copy(id = id)) }.join()
            // Clearing here means only calls made after the delete are judged.
            calls.clear()
            BPRecordHelper.notifyChanged()
            // a reload still under way from an earlier change may tell the listener too
            waitFor { BPRecordHelper.getRecords().none { it.id == id } }
            // At least one call must come, and every call heard must be INIT.
            assertTrue(calls.isNotEmpty() && calls.all { it == BPRecordHelper.ChangeType.INIT })
        } finally {
            BPRecordHelper.removeListener(listener)
        }
    }
}
