/*
 * Lets the user create or edit a daily blood sugar measurement reminder. onCreate reads an
 * optional BSMeasureRemindData from the intent. When one is present, it fills the form and shows a
 * delete action. The chosen time is kept in hour and minute, which the time picker updates.
 * onSaveClicked joins them into an "H:M" string, then inserts or updates through RemindRepository
 * and closes the screen.
 */
package com.calvidex.bloodsugar.modules.remind

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import app.binding.EditToolbarBinding

import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.data.db.remind.RemindRepository
import com.calvidex.bloodsugar.modules.remind.data.BSMeasureRemindData

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AddBSMeasureRemindActivity: BaseActivity() {

    /**
     * Null means create mode. Otherwise save and delete both act on this record.
     */
    private var remindData: BSMeasureRemindData? = null
    private val toolbar by lazy { EditToolbarBinding.bind(findViewById(R.id.toolbar)) }
    private val remindDescEditText by lazy { findViewById<EditText>(R.id.remindDescEditText) }
    private val remindTimeTextView by lazy { findViewById<TextView>(R.id.remindTimeTextView) }
    private val remindTimeLayout by lazy { findViewById<View>(R.id.remindTimeLayout) }
    private val addRecordLayout by lazy { findViewById<View>(R.id.addRecordLayout) }
    /**
     * Default time is 8:00 in create mode. It is replaced by the stored time when editing and by
     * each picker choice.
     */
    private var hour = 8
    private var minute = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_add_bsmeasure_remind)

        // toolbar
        toolbar.toolbarBackImageView.setOnClickListener { onBackClicked(it) }

        // The key must match the one the caller stores the record under, or the screen opens in
        // create mode.
        remindData = intent.getParcelableExtra<BSMeasureRemindData>("EXTRA_BP_MEASURE_REMIND_DATA")
        if (remindData == null) {
            toolbar.toolbarTitleTextView.text = getString(R.string.text_new_remind_bs_measure)
        }else {
            toolbar.toolbarTitleTextView.text = getString(R.string.text_update_remind)
            // edit button
            toolbar.editTextView.visibility = View.VISIBLE
            toolbar.editTextView.setText(R.string.common_delete)
            toolbar.editTextView.setOnClickListener { showDeleteConfirm(it) }
            // remind desc
            remindDescEditText.setText(remindData!!.remindDesc)
            // remind time
            val timeSplit = remindData!!.remindTime.split(":")
            // Stored times are unpadded, so "8:5" gives 8 and 5. A value without a colon gives the
            // same number for both, and a non-numeric part makes toInt throw.
            hour = timeSplit.first().toInt()
            minute = timeSplit.last().toInt()
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            // "aaa" prints the AM/PM marker and "hh" the 12-hour hour, so 14:05 shows as e.g. "PM
            // 02:05", depending on locale.
            val sdf = SimpleDateFormat("aaa hh:mm", Locale.getDefault())
            remindTimeTextView.text = sdf.format(calendar.time)
            remindTimeTextView.setTextColor(resources.getColor(R.color.theme_text_color))
        }

        // remind time
        remindTimeLayout.setOnClickListener { showTimePicker(it) }

        // save button
        addRecordLayout.setOnClickListener { onSaveClicked(it) }
    }

    private fun onBackClicked(view: View?) {
        finish()
    }

    private fun showDeleteConfirm(view: View?) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(null)
        builder.setMessage(R.string.text_confirm_delete)
        //设置按钮监听
        builder.setPositiveButton(R.string.common_confirm) { di, i -> deleteRecord(di, i) }
        builder.setNegativeButton(R.string.common_cancel) { di, i -> dismissDialog(di, i) }
        val deleteDialog = builder.create()
        showDialog(deleteDialog)
    }

    private fun deleteRecord(di: DialogInterface, i: Int) {
        // The delete action is only wired when remindData is set, so the !! holds here.
        RemindRepository.deleteBsMeasureRemind(remindData!!)
        di.dismiss()
        finish()
    }

    private fun dismissDialog(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    private fun showTimePicker(v: View?) {
        // Opens at the current hour and minute; false selects 12-hour mode.
        val timePickerDialog = TimePickerDialog(this, TimePickerDialog.OnTimeSetListener { timePicker, hourOfDay, minute -> onTimeSet(timePicker, hourOfDay, minute) }, hour, minute, false)
        showDialog(timePickerDialog)
    }

    private fun onTimeSet(timePicker: TimePicker, hourOfDay: Int, minute: Int) {
        // Fields are updated first, so a later save and the next picker opening both use the new
        // time.
        hour = hourOfDay
        this.minute = minute
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = this.minute
        val sdf = SimpleDateFormat("aaa hh:mm", Locale.getDefault())
        remindTimeTextView.text = sdf.format(calendar.time)
        remindTimeTextView.setTextColor(resources.getColor(R.color.theme_text_color))
    }

    private fun onSaveClicked(view: View?) {
        val desc = remindDescEditText.text.toString()
        // An empty description is stored as the R.string.none text instead of blank.
        val remindDesc = if (desc.isEmpty()) this@AddBSMeasureRemindActivity.getString(R.string.none) else desc
        // There is no zero padding: 9:05 is saved as "9:5", which onCreate parses back to 9 and 5.
        val time = "$hour:$minute"
        if (time.isEmpty() || time == getString(R.string.text_select_time)) {
            Toast.makeText(this, getString(R.string.common_select_remind_time_please), Toast.LENGTH_SHORT).show()
            return
        }
        if (remindData == null){
            // save
            RemindRepository.insertBsMeasureRemind(BSMeasureRemindData(remindDesc, time, "SU,MO,TU,WE,TH,FR,SA", 1, 0))
        }else{
            // update
            remindData!!.remindDesc = remindDesc
            remindData!!.remindTime = time
            RemindRepository.updateBsMeasureRemind(remindData!!)
        }
        Toast.makeText(this, getString(R.string.text_set_remind_success), Toast.LENGTH_SHORT).show()
        finish()
    }
}
