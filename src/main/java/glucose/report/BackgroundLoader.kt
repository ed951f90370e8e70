/*
 * Runs work on one shared background thread and hands the outcome back on the main thread. It also
 * reads the stored glucose rows as HealthRecord2 values. loadGlucoseRecords runs its query on the
 * calling thread, so it can be passed as the action of runInBackground.
 */
package glucose.report

import android.os.Handler
import android.os.Looper
import com.calvidex.bloodsugar.health.HealthMetric
import com.calvidex.bloodsugar.health.HealthRecord2
import com.calvidex.bloodsugar.main.track.data.BSRecordDataBase
import java.util.concurrent.Executors

object BackgroundLoader {
    /**
     * There is one worker thread, so submitted actions run one at a time in the order they were
     * submitted.
     */
    private val backgroundExecutor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun <T> runInBackground(action: () -> T, result: ((Result<T>) -> Unit)) {
        backgroundExecutor.execute {
            // runCatching turns a thrown error into a failed Result, so the callback still runs
            // when the action throws.
            val outcome = runCatching { action() }
            mainHandler.post {
                result(outcome)
            }
        }
    }

    fun loadGlucoseRecords(kind: HealthMetric): List<HealthRecord2> {
        require(kind == HealthMetric.bloodSugar)
        return BSRecordDataBase.getInstance().recordDao().getAll().map {
            HealthRecord2(
                metric = kind.name,
                time = it.time,
                value = it.value.toDouble(),
                notes = it.notes,
                longNote = it.longNote,
                id = it.id.toLong(),
                status = it.status
            )
        }
    }
}
