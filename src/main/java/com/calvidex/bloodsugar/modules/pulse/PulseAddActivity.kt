/*
 * Runs one heart-rate measurement. The start button opens the camera with a fresh PulseDetector,
 * and each frame updates the finger hint, the progress and the live rate. Once the detector covers
 * its full time, the camera closes. The rate is then either saved as a heart-rate record and shown
 * on the result screen, or the start button comes back for a retry.
 */
package com.calvidex.bloodsugar.modules.pulse

import android.os.Bundle
import android.widget.Toast
import androidx.core.view.isVisible
import app.binding.PulseAddBinding
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.track.HealthRecord
import com.calvidex.bloodsugar.main.track.HealthRecordStore
import com.calvidex.bloodsugar.main.track.RecordKind

/** Measures the heart rate from the camera frames of a fingertip, saves it and shows the result. */
class PulseAddActivity : BaseActivity() {
    private lateinit var binding: PulseAddBinding
    /**
     * Replaced on every start, so a retry never mixes in frames from an earlier attempt.
     */
    private var detector = PulseDetector()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PulseAddBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbarBinding.root.setTitle(R.string.records_measure_heart_rate)
        binding.toolbarBinding.root.setNavigationOnClickListener { finish() }
        binding.toolbarBinding.deleteButton.isVisible = false
        binding.measureProgress.setProgressColor(getColor(R.color.stage_red))
        binding.measureProgress.setProgressBackgroundColor(getColor(R.color.gray_ec))
        binding.tipsText.setText(R.string.pulse_tips)
        binding.tips2Text.setText(R.string.pulse_tips_still)
        binding.noFingerText.setText(R.string.pulse_no_finger)
        binding.noFingerText.isVisible = false
        binding.startButton.setOnClickListener { start() }
    }

    private fun start() {
        detector = PulseDetector()
        // Hidden while measuring. It is shown again after a failed measurement or a failed save,
        // so the user can try again.
        binding.bottomLayout.isVisible = false
        binding.heartRateText.setText(R.string.records_empty_value)
        PulseCamera.open(binding.previewView, ::onFrame)
    }

    private fun onFrame(timeMs: Long, pixels: IntArray) {
        val covered = detector.add(timeMs, pixels)
        binding.noFingerText.isVisible = !covered
        binding.measureProgress.setProgress(detector.progress)
        val rate = detector.heartRate()
        binding.heartRateText.text = rate?.toString() ?: getString(R.string.records_empty_value)
        // Progress reaches 1 only after 15 s of unbroken finger frames. Lifting the finger resets
        // the detector and brings progress back to 0.
        if (detector.progress < 1f) return
        // Closed as soon as the measuring time is full, whether or not a rate was found.
        PulseCamera.close()
        if (rate == null) {
            Toast.makeText(this, R.string.pulse_failed, Toast.LENGTH_SHORT).show()
            binding.bottomLayout.isVisible = true
            return
        }
        HealthRecordStore.insertRecordAsync(HealthRecord(RecordKind.HEART_RATE, rate.toFloat(), System.currentTimeMillis())) { result ->
            result.onSuccess {
                // The result screen gets the stored record that the insert callback hands back.
                PulseResultActivity.start(this, it)
                finish()
            }.onFailure {
                Toast.makeText(this, R.string.records_save_failed, Toast.LENGTH_SHORT).show()
                binding.bottomLayout.isVisible = true
            }
        }
    }

    override fun onDestroy() {
        PulseCamera.close()
        super.onDestroy()
    }
}
