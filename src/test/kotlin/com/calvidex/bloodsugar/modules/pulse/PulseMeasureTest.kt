/*
 * Tests heart-rate measuring from camera frames. Synthetic frames whose red level rises and falls
 * at a chosen rate are fed either to PulseCamera or straight to a PulseDetector. The result flows
 * from PulseAddActivity into PulseResultActivity and the HEART_RATE records of HealthRecordStore.
 * The tests follow one measurement to a saved, shown and deleted record, check the read-only mode,
 * and check the detector's rules for finger presence, minimum duration and choice of rate.
 */
package com.calvidex.bloodsugar.modules.pulse

import com.calvidex.bloodsugar.main.track.waitFor
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.track.HealthRecord
import com.calvidex.bloodsugar.main.track.HealthRecordStore
import com.calvidex.bloodsugar.main.track.RecordKind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.math.PI
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class PulseMeasureTest {

    /** A fingertip frame whose red follows a pulse of the given rate. */
    private fun frame(timeMs: Long, bpm: Int) =
        IntArray(4) { Color.rgb((150 + 20 * sin(2 * PI * timeMs * bpm / 60_000)).toInt(), 30, 30) }

    private fun heartRecords(): List<HealthRecord> {
        // fetchRecords answers through a callback, so the result is awaited, and getOrThrow
        // rethrows a failed fetch.
        var result: Result<List<HealthRecord>>? = null
        HealthRecordStore.fetchRecords(RecordKind.HEART_RATE) { result = it }
        waitFor { result != null }
        return result!!.getOrThrow()
    }

    @Test
    fun aPulseMeasuredFromCameraFramesIsSavedAndShownThenDeleted() {
        val measuring = Robolectric.buildActivity(PulseAddActivity::class.java).setup().get()
        measuring.findViewById<View>(R.id.startButton).performClick()
        // Frames arrive every 33 ms, about 30 a second, and run one step past MEASURE_MS so the
        // measuring window fills.
        for (t in 0..PulseDetector.MEASURE_MS + 33 step 33) PulseCamera.deliver(t, frame(t, 72))
        waitFor { measuring.isFinishing }
        val intent = shadowOf(measuring).nextStartedActivity
        assertEquals(PulseResultActivity::class.java.name, intent.component!!.className)

        val shown = Robolectric.buildActivity(PulseResultActivity::class.java, intent).setup().get()
        val rate = shown.findViewById<TextView>(R.id.pulseValueText).text.toString().toInt()
        // A tolerance of one beat either side of 72 absorbs sampling error.
        assertTrue(rate in 71..73)
        // The record with the highest recordId is taken as the one this measurement saved.
        val saved = heartRecords().maxBy { it.recordId }
        assertEquals(rate.toFloat(), saved.value)

        shown.findViewById<View>(R.id.deleteButton).performClick()
        waitFor { shown.isFinishing }
        assertTrue(heartRecords().none { it.recordId == saved.recordId })
    }

    @Test
    fun historyOpensTheResultReadOnly() {
        val history = Robolectric.buildActivity(PulseAddActivity::class.java).setup().get()
        PulseResultActivity.start(history, HealthRecord(RecordKind.HEART_RATE, 64f, 0L, recordId = 9), readOnly = true)
        val intent = shadowOf(history).nextStartedActivity
        val shown = Robolectric.buildActivity(PulseResultActivity::class.java, intent).setup().get()
        assertEquals("64", shown.findViewById<TextView>(R.id.pulseValueText).text.toString())
        assertEquals(View.GONE, shown.findViewById<View>(R.id.deleteButton).visibility)
    }

    @Test
    fun detectorNeedsAFingerAndFiveSecondsAndTakesTheBeatNotItsMultiple() {
        val detector = PulseDetector()
        // Four seconds of a 100 bpm signal is too short to give a rate.
        for (t in 0L..4_000 step 33) detector.add(t, frame(t, 100))
        assertNull(detector.heartRate())
        for (t in 4_033L..10_000 step 33) detector.add(t, frame(t, 100))
        // After ten seconds the rate is near 100, not a multiple of it.
        assertTrue(detector.heartRate()!! in 99..101)

        // A dark grey frame means no finger: add returns false and progress falls back to 0.
        assertFalse(detector.add(10_033, IntArray(4) { Color.rgb(40, 40, 40) }))
        assertEquals(0f, detector.progress)
        // A steady red with no pulse gives no rate, even after six seconds.
        for (t in 0L..6_000 step 33) detector.add(t, IntArray(4) { Color.rgb(150, 30, 30) })
        assertNull(detector.heartRate())
    }
}
