/*
 * Helpers shared by the track and analysis tests. They turn the record store's callback calls into
 * blocking ones and reach views inside lists and dialogs. All waiting goes through waitFor, which
 * runs the main looper so callbacks posted there can fire.
 */
package com.calvidex.bloodsugar.main.track

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A plain screen to hold the track tab or a dialog in tests. */
class Host : BaseActivity()

/** Runs the main looper until the background work is done. */
fun waitFor(done: () -> Boolean) {
    /**
     * Polls every 5 ms for at most 10 s, idling the main looper each time. If the condition is
     * still false at the deadline, the final assertion fails the test.
     */
    val deadline = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < deadline) {
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idle()
    }
    assertTrue(done())
}

fun fetch(kind: RecordKind): List<HealthRecord> {
    var result: List<HealthRecord>? = null
    // A failed result throws inside the callback, leaving result null, so waitFor runs to its
    // deadline and fails.
    HealthRecordStore.fetchRecords(kind) { result = it.getOrThrow() }
    waitFor { result != null }
    return result!!
}

fun insert(record: HealthRecord): HealthRecord {
    var saved: HealthRecord? = null
    HealthRecordStore.insertRecordAsync(record) { saved = it.getOrThrow() }
    waitFor { saved != null }
    return saved!!
}

/** Lays a list out so its rows exist, and returns row [position]. */
fun RecyclerView.row(position: Int): View {
    // measure(0, 0) passes unspecified specs, and the fixed 1000×5000 layout gives the list room
    // to bind the row. If the row is not bound, findViewHolderForAdapterPosition returns null and
    // !! throws.
    measure(0, 0); layout(0, 0, 1000, 5000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** Picks a row of the status sheet just opened. */
fun pickStatusRow(position: Int) =
    ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.statusRecyclerView).row(position).performClick()

/**
 * Depth-first search that returns this view, or its first descendant of the given type, or null.
 */
fun <T : View> View.first(type: Class<T>): T? = if (type.isInstance(this)) type.cast(this)
    else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).first(type) } }

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
