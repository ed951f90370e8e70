/*
 * Displays one heart-rate record passed in the intent. Unless the screen is read-only, it can
 * delete the record through HealthRecordStore and closes once that succeeds.
 */
package com.calvidex.bloodsugar.modules.pulse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import app.binding.ToolbarBinding
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.track.HealthRecord
import com.calvidex.bloodsugar.main.track.HealthRecordStore

/** Shows a heart-rate record; unless read-only, it can be deleted. */
class PulseResultActivity : BaseActivity() {
    companion object {
        private const val EXTRA_RECORD = "pulse_record"
        private const val EXTRA_READ_ONLY = "pulse_read_only"

        /**
         * The record travels as a Parcelable extra; readOnly true hides the delete button.
         */
        fun start(context: Context, record: HealthRecord, readOnly: Boolean = false) {
            context.startActivity(
                Intent(context, PulseResultActivity::class.java)
                    .putExtra(EXTRA_RECORD, record)
                    .putExtra(EXTRA_READ_ONLY, readOnly)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val record = intent.getParcelableExtra<HealthRecord>(EXTRA_RECORD)
        // Without a record there is nothing to show, so the screen closes before any layout is
        // set.
        if (record == null) {
            finish()
            return
        }
        setContentView(R.layout.activity_pulse_result)
        val toolbar = ToolbarBinding.bind(findViewById(R.id.toolbar))
        toolbar.root.setTitle(R.string.record_kind_heart_rate)
        toolbar.root.setNavigationOnClickListener { finish() }
        toolbar.deleteButton.isVisible = !intent.getBooleanExtra(EXTRA_READ_ONLY, false)
        toolbar.deleteButton.setOnClickListener {
            // On failure the screen stays open so the user can try again. The toast text tells the
            // two outcomes apart.
            HealthRecordStore.delete(record) { result ->
                Toast.makeText(this, if (result.isSuccess) R.string.entry_deleted else R.string.records_save_failed, Toast.LENGTH_SHORT).show()
                if (result.isSuccess) finish()
            }
        }
        // The value is stored as a Float; toInt drops the fraction, so 72.0 shows as 72.
        findViewById<TextView>(R.id.pulseValueText).text = record.value.toInt().toString()
        // time is in milliseconds and is shown as year-month-day hour:minute on a 24-hour clock.
        findViewById<TextView>(R.id.pulseTimeText).text = DateFormat.format("yyyy-MM-dd HH:mm", record.time)
    }
}
