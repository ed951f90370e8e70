/*
 * Lets the user create or edit a medication reminder with pill name, category, dose and time.
 * onCreate takes an optional PillRemindData from the intent and, when present, prefills every
 * field and enables delete. The category comes from a single-choice dialog over
 * R.array.pill_type_list and is buffered in selectedType until confirmed. The time comes from a
 * TimePickerDialog into hour and minute. onSaveClicked checks name, category and dose in that
 * order, stops at the first missing one with a toast, then inserts or updates via RemindRepository
 * and finishes.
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
import com.calvidex.bloodsugar.modules.remind.data.PillRemindData

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AddPillRemindActivity : BaseActivity() {

    /**
     * Null selects create mode. Otherwise save and delete act on this record in place.
     */
    private var remindData: PillRemindData? = null
    private val toolbar by lazy { EditToolbarBinding.bind(findViewById(R.id.toolbar)) }
    private val pillNameEditText by lazy { findViewById<EditText>(R.id.pillNameEditText) }
    private val pillTypeTextView by lazy { findViewById<TextView>(R.id.pillTypeTextView) }
    private val pillTypeLayout by lazy { findViewById<View>(R.id.pillTypeLayout) }
    private val pillDoseEditText by lazy { findViewById<EditText>(R.id.pillDoseEditText) }
    private val remindTimeTextView by lazy { findViewById<TextView>(R.id.remindTimeTextView) }
    private val remindTimeLayout by lazy { findViewById<View>(R.id.remindTimeLayout) }
    private val addRecordLayout by lazy { findViewById<View>(R.id.addRecordLayout) }
    /**
     * Default 8:00 for new reminders; overwritten from the stored time when editing and by the
     * picker.
     */
    private var hour = 8
    private var minute = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_add_pill_remind)

        // toolbar
        toolbar.toolbarBackImageView.setOnClickListener { onBackClicked(it) }
        // Without a record under this key, the screen starts blank in create mode.
        remindData = intent.getParcelableExtra<PillRemindData>("EXTRA_PILL_REMIND_DATA")
        if (remindData == null) {
            toolbar.toolbarTitleTextView.text = getString(R.string.text_new_remind_pill)
        }else {
            toolbar.toolbarTitleTextView.text = getString(R.string.text_update_remind)
            // edit button
            toolbar.editTextView.visibility = View.VISIBLE
            toolbar.editTextView.setText(R.string.common_delete)
            toolbar.editTextView.setOnClickListener { showDeleteConfirm(it) }
            // pill name
            pillNameEditText.setText(remindData!!.pillName)
            // pill type
            pillTypeTextView.setTextColor(resources.getColor(R.color.theme_text_color))
            pillTypeTextView.setText(remindData!!.pillType)
            // pill dose
            pillDoseEditText.setText(remindData!!.dose)
            // remind time
            val timeSplit = remindData!!.remindTime.split(":")
            // Unpadded stored time, e.g. "7:5" becomes 7 and 5. A non-numeric part makes toInt
            // throw.
            hour = timeSplit.first().toInt()
            minute = timeSplit.last().toInt()
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            // Shows the AM/PM marker and 12-hour time, e.g. 19:05 as "PM 07:05" in an English
            // locale.
            val sdf = SimpleDateFormat("aaa hh:mm", Locale.getDefault())
            remindTimeTextView.text = sdf.format(calendar.time)
            remindTimeTextView.setTextColor(resources.getColor(R.color.theme_text_color))
        }

        // pill type select
        pillTypeLayout.setOnClickListener { showPillTypePicker(it) }

        // remind time
        remindTimeLayout.setOnClickListener { showTimePicker(it) }

        // save button
        addRecordLayout.setOnClickListener { onSaveClicked(it) }
    }

    private fun onBackClicked(view: View?) {
        finish()
    }

    private fun onSaveClicked(view: View?) {
        val name = pillNameEditText.text.toString()
        if (name.isEmpty()){
            // pill name is empty
            Toast.makeText(this, getString(R.string.common_enter_pill_name_please), Toast.LENGTH_SHORT).show()
            return
        }
        val type = pillTypeTextView.text.toString()
        // A category still equal to the common_select_pill_category text counts as not chosen.
        if (type.isEmpty() || type == getString(R.string.common_select_pill_category)){
            // pill type is empty
            Toast.makeText(this, getString(R.string.common_select_pill_category2), Toast.LENGTH_SHORT).show()
            return
        }
        val dose = pillDoseEditText.text.toString()
        if (dose.isEmpty()){
            // pill dose is empty
            Toast.makeText(this, getString(R.string.common_enter_pill_dose_please), Toast.LENGTH_SHORT).show()
            return
        }
        // Built without padding, e.g. 7:05 becomes "7:5", which onCreate splits back into 7 and 5.
        val time = "$hour:$minute"
        if (time.isEmpty() || time == getString(R.string.text_select_time)) {
            Toast.makeText(this, getString(R.string.common_select_remind_time_please), Toast.LENGTH_SHORT).show()
            return
        }
        if (remindData == null){
            // save
            RemindRepository.insertPillRemind(PillRemindData(name, type, dose, time, "SU,MO,TU,WE,TH,FR,SA", 1, 0))
        }else{
            // update
            remindData!!.pillName = name
            remindData!!.pillType = type
            remindData!!.dose = dose
            remindData!!.remindTime = time
            RemindRepository.updatePillRemind(remindData!!)
        }
        Toast.makeText(this, getString(R.string.text_set_remind_success), Toast.LENGTH_SHORT).show()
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
        // Delete is only wired in edit mode, so remindData is non-null here.
        RemindRepository.deletePillRemind(remindData!!)
        di.dismiss()
        finish()
    }

    private fun dismissDialog(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    private fun showPillTypePicker(v: View?) {
        val pillList = resources.getStringArray(R.array.pill_type_list)
        var pillCurrent = 0
        val currentText = pillTypeTextView.text
        // Finds the entry equal to the shown text. If none match, e.g. the prompt is still shown,
        // index 0 is preselected; with duplicates the last match wins.
        for (i in pillList.indices) {
            if (currentText == pillList[i]) {
                pillCurrent = i
            }
        }
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.common_select_pill_category2)

        // 设置选中
        selectedType = pillList[pillCurrent]
        builder.setSingleChoiceItems(pillList, pillCurrent) { dialogInterface, i ->
            onPillTypeSelected(pillList, dialogInterface, i)
        }

        //设置按钮监听
        builder.setPositiveButton(R.string.common_confirm) { dialogInterface, i ->
            onPillTypeConfirmed(
                dialogInterface,
                i
            )
        }
        builder.setNegativeButton(R.string.common_cancel) { dialogInterface, i ->
            dismissTypeDialog(
                dialogInterface,
                i
            )
        }
        val confirmTypeDialog = builder.create()
        showDialog(confirmTypeDialog)
    }

    /**
     * Holds the item tapped in the category dialog. It reaches pillTypeTextView only on confirm,
     * so cancelling leaves the shown category unchanged.
     */
    private var selectedType = ""

    private fun onPillTypeSelected(
        pillTypeList: Array<String>,
        dialogInterface: DialogInterface?,
        index: Int
    ) {
        // A tap only moves the buffer; the dialog closes through its buttons.
        selectedType = pillTypeList[index]
    }

    private fun onPillTypeConfirmed(dialogInterface: DialogInterface, i: Int) {
        pillTypeTextView.text = selectedType
        pillTypeTextView.setTextColor(resources.getColor(R.color.theme_text_color))
        dialogInterface.dismiss()
    }

    private fun dismissTypeDialog(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }

    private fun showTimePicker(v: View?) {
        val timePickerDialog = TimePickerDialog(
            this,
            { timePicker, hourOfDay, minute -> onTimeSet(timePicker, hourOfDay, minute) },
            hour,
            minute,
            false
        )
        showDialog(timePickerDialog)
    }

    private fun onTimeSet(timePicker: TimePicker, hourOfDay: Int, minute: Int) {
        // Fields are set before formatting, so save and the next picker opening use the new time.
        hour = hourOfDay
        this.minute = minute
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = this.minute
        val sdf = SimpleDateFormat("aaa hh:mm", Locale.getDefault())
        remindTimeTextView.text = sdf.format(calendar.time)
        remindTimeTextView.setTextColor(resources.getColor(R.color.theme_text_color))
    }
}
