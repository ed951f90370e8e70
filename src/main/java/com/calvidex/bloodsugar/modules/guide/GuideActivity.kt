/*
 * Onboarding screen that takes a first blood glucose reading and a status, saves them as one
 * record and then opens MainActivity; the skip control opens MainActivity without saving. The unit
 * reported by ChartValueFormatter sets both the input filter and the accepted range, and mg/dL
 * input is converted so the record always stores mmol/L. Status choices from the picker dialog go
 * straight into the shared record, which the save handler stores.
 */
package com.calvidex.bloodsugar.modules.guide

import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.binding.GuideActivityBinding
import app.dialog.EditStatusDialog
import app.track.storage.ChartValueFormatter
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.MainActivity
import com.calvidex.bloodsugar.main.track.DecimalInputFilter
import com.calvidex.bloodsugar.main.track.data.BSRecord
import com.calvidex.bloodsugar.main.track.data.BSRecordHelper
import com.calvidex.cnframework.HBApplication
import com.calvidex.cnframework.analytics.HBAnalytics
import com.calvidex.cnframework.common.SingleTopIntent

class GuideActivity : BaseActivity() {

    private lateinit var binding: GuideActivityBinding
    /**
     * Built when the activity instance is created, so its timestamp is that moment rather than the
     * moment of saving; its value of 4.5 also fills the input field in onCreate.
     */
    private val record = BSRecord(4.5f, 1, System.currentTimeMillis(), "")

    private fun showStatusPicker(view: View) {
        val dialog = EditStatusDialog(this, record.status)
        dialog.setOnSelected {
            record.status = it
            binding.statusTextView.text = record.statusName
        }
        showDialog(dialog)
    }

    private fun onSaveClick(view: View) {
        // An empty field or a lone dot would make toFloat throw, so both are rejected before
        // parsing.
        if (binding.editText.editableText.toString().isEmpty() || binding.editText.editableText.toString() == ".") {
            Toast.makeText(this, "请输入有效数值", Toast.LENGTH_SHORT).show()
            return
        }
        val bloodGlucose = binding.editText.editableText.toString().toFloat()
        // 100 is the mmol/L unit; otherwise the input is mg/dL and converted to mmol/L
        if (ChartValueFormatter.getUnit() == 100) {
            if (!isInRange(1.0f, 35.0f, bloodGlucose)) {
                Toast.makeText(HBApplication.context, "请输入有效数值：1.0f~35.0f mmol/l", Toast.LENGTH_SHORT).show()
                return
            }
            record.value = bloodGlucose
        } else {
            if (!isInRange(18.0f, 630.0f, bloodGlucose)) {
                Toast.makeText(HBApplication.context, "请输入有效数值：18.0f~630.0f mg/dL", Toast.LENGTH_SHORT).show()
                return
            }
            // Converts to mmol/L: 90 mg/dL becomes 5.0, and the accepted range of 18 to 630 maps
            // onto the same 1 to 35 that the mmol/L branch accepts.
            record.value = bloodGlucose / 18
        }
        // The status is stored as the last used one before the record is added; finish removes the
        // guide, so back navigation from MainActivity does not return to it.
        ChartValueFormatter.saveLastStatus(record.status)
        BSRecordHelper.addRecord(record)
        startActivity(SingleTopIntent(this, MainActivity::class.java))
        finish()
    }

    private fun onSkipClick(view: View) {
        startActivity(SingleTopIntent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Inclusive at both ends and takes the bounds in either order, so isInRange(35f, 1f, 2f) is
     * true; equal bounds accept only that one value.
     */
    fun isInRange(start: Float, end: Float, v: Float): Boolean {
        return if (end > start) {
            start <= v && v <= end
        } else {
            end <= v && v <= start
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = GuideActivityBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }

        binding.statusLayout.setOnClickListener {
            showStatusPicker(it)
        }

        // Uses the same unit check as onSaveClick, so the field's allowed format follows the unit
        // whose range is enforced on save.
        if (ChartValueFormatter.getUnit() == 100) {
            binding.editText.filters = arrayOf(DecimalInputFilter(2, 1))
        } else {
            binding.editText.filters = arrayOf(DecimalInputFilter(3, 1))
        }
        binding.editText.setText(record.formattedValue)
        binding.startNowButton.setOnClickListener {
            onSaveClick(it)
        }
        binding.forgetLayout.setOnClickListener {
            onSkipClick(it)
        }

        HBAnalytics.logEvent(this, "guide", "viewed")
    }

}
