/*
 * Shows a screen for creating or editing one blood-sugar record. onCreate picks the record (an
 * intent extra to edit, or a new one seeded from the newest saved record or from stored settings),
 * fills the fields and wires the click listeners. Four NumberPickerViews form a chain for the
 * record time: the year picker's value feeds updateMonthPicker, which lists every month-day pair
 * and calls updateDayPicker, which lists hours and calls updateHourPicker, which lists minutes;
 * for the current period each list stops at the present moment. StageAdapter shows four fixed
 * glucose ranges and highlights the one holding the typed value, rebinding on every text change
 * and on two EventBus events.
 */
package com.calvidex.bloodsugar.main.track

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvidex.bloodsugar.BaseActivity
import app.bloodsugar.base.main.track.AddNoteListener
import app.bloodsugar.base.main.track.DayValueChangedListener
import app.track.edit.click.EditRecordCloseListener
import app.track.edit.click.EditRecordDeleteListener
import app.bloodsugar.base.main.track.EditRecordMealtimeListener
import app.track.edit.click.EditRecordSaveListener
import app.track.edit.click.EditRecordTypeListener
import app.bloodsugar.base.main.track.MonthValueChangedListener
import app.bloodsugar.base.main.track.YearValueChangedListener
import app.track.storage.ChartValueFormatter
import com.calvidex.bloodsugar.main.track.alert.EditNoteAlert
import com.calvidex.bloodsugar.main.track.data.BSRecordHelper
import glucose.report.GlucoseRecordsChangedEvent
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.bytedance.sdk.openadsdk.R
import com.gyf.immersionbar.ImmersionBar
import com.calvidex.bloodsugar.main.track.data.BSRecord
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The record's time as a calendar, and as text for the time row. */
private val BSRecord.calendar: Calendar get() = Calendar.getInstance().also { it.timeInMillis = time }
/**
 * Formats in the device's default locale and time zone and builds a new formatter on each read;
 * record.calendar likewise returns a fresh Calendar on each read, so the picker loops below create
 * one per iteration.
 */
private val BSRecord.timeText: String get() = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(time)

/**
 * The pickers and StageAdapter both read `record`, so onCreate must assign it before any picker
 * update runs.
 */
class EditRecordActivity : BaseActivity() {


    companion object {
        /**
         * Fallback for the MMKV display-status reads in onCreate; because it equals 0, a missing
         * key takes the branch that sets status 1.
         */
        const val defaultValue: Int = 0
    }

    lateinit var record: BSRecord
    // True only when onCreate received a record through the intent; a new record leaves it false.
    var editMode: Boolean = false
    // Holds the non-empty pieces of record.notes split on '|', filled in onCreate.
    val noteList: MutableList<String> = mutableListOf()
    // The one adapter for the four range rows; the text watcher and both event handlers call
    // notifyDataSetChanged on it.
    val stageAdapter: StageAdapter = StageAdapter()

    // onStart reloads this alert's notes only when it is non-null.
    var noteAlert: EditNoteAlert? = null

    override fun setupStatusBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false, 0.2f)
            .init()
    }

    // Fills the view with id hourPicker with two-digit minute labels for the given hour. When that
    // hour is the current one, labels end at the present minute and wrapping is off so the wheel
    // cannot pass it; otherwise they run 00 to 59 with wrapping. Since labels start at 00, an
    // index equals its minute, e.g. index 7 is "07".
    fun updateHourPicker(year: Int, month: Int, day: Int, hour: Int) {
        val now = Calendar.getInstance()
        val hourPickerView = findViewById<NumberPickerView>(R.id.hourPicker)
        val maxMinute: Int
        if (year == now.get(Calendar.YEAR) && month == now.get(Calendar.MONTH) && day == now.get(Calendar.DAY_OF_MONTH)
            && hour == now.get(Calendar.HOUR_OF_DAY)
        ) {
            maxMinute = now.get(Calendar.MINUTE)
            hourPickerView.setWrapSelectorWheel(false)
        } else {
            maxMinute = now.getActualMaximum(Calendar.MINUTE)
            hourPickerView.setWrapSelectorWheel(true)
        }
        val minuteList = mutableListOf<String>()
        var nowIndex = 0
        for (minute in 0..maxMinute) {
            // Finds the record's own minute; if it lies beyond maxMinute, nowIndex stays 0.
            if (record.calendar[Calendar.MINUTE] == minute) { //set record time
                nowIndex = minuteList.size
            }
            minuteList.add(if (minute < 10) "0${minute}" else "${minute}")
        }

        // The tag marks a picker as already filled: the first call sets its range and selects the
        // record's minute, later calls keep the current selection.
        if (hourPickerView.tag == null) {
            hourPickerView.displayedValues = minuteList.toTypedArray()
            hourPickerView.minValue = 0
            hourPickerView.maxValue = minuteList.size - 1
            hourPickerView.value = nowIndex
            hourPickerView.tag = true
        } else {
            val value = hourPickerView.value
            hourPickerView.refreshByNewDisplayedValues(minuteList.toTypedArray())
            // Clamps the old index into a shorter list, e.g. index 30 selected while it is now
            // 14:07 today becomes 7, shown as "07".
            if (minuteList.size - 1 > value) {
                hourPickerView.value = value
            } else {
                hourPickerView.value = minuteList.size - 1
            }
        }
    }

    // Fills the view with id dayPicker with hour labels 00 to 23 for the given date, or 00 to the
    // current hour when the date is today, then passes the selected hour to updateHourPicker so
    // the minute list matches it.
    fun updateDayPicker(year: Int, month: Int, day: Int) {
        val now = Calendar.getInstance()
        val isToday =
            year == now.get(Calendar.YEAR) && month == now.get(Calendar.MONTH) && day == now.get(Calendar.DAY_OF_MONTH)
        val maxHour: Int
        val hourPickerView = findViewById<NumberPickerView>(R.id.dayPicker)
        if (isToday) {
            maxHour = now.get(Calendar.HOUR_OF_DAY)
            hourPickerView.setWrapSelectorWheel(false)
        } else {
            maxHour = now.getActualMaximum(Calendar.HOUR_OF_DAY)
            hourPickerView.setWrapSelectorWheel(true)
        }

        val hourList = mutableListOf<String>()
        var nowIndex = 0
        for (hour in 0..maxHour) {
            if (record.calendar[Calendar.HOUR_OF_DAY] == hour) { //set record time
                nowIndex = hourList.size
            }
            hourList.add(if (hour < 10) "0${hour}" else "${hour}")
        }

        // A refresh keeps the index, which keeps the same hour because index equals hour; an hour
        // past the new end falls back to the last one.
        if (hourPickerView.tag == null) {
            hourPickerView.displayedValues = hourList.toTypedArray()
            hourPickerView.minValue = 0
            hourPickerView.maxValue = hourList.size - 1
            hourPickerView.value = nowIndex
            hourPickerView.tag = true
        } else {
            nowIndex = hourPickerView.value
            hourPickerView.refreshByNewDisplayedValues(hourList.toTypedArray())
            if (hourList.size - 1 > nowIndex) {
                hourPickerView.value = nowIndex
            } else {
                hourPickerView.value = hourList.size - 1
                nowIndex = hourList.size - 1
            }
        }

        // Installed again on each call so the listener holds this call's date, hour list and
        // "today" flag together with this activity.
        hourPickerView.setOnValueChangedListener(
            DayValueChangedListener(
                isToday,
                hourList,
                now,
                this,
                year,
                month,
                day
            )
        )

        // Parses the label, not the index, e.g. "07" gives 7.
        updateHourPicker(year, month, day, hourList[nowIndex].toInt())
    }

    // Fills the view with id monthPicker with one "month-day" label per day of the given year,
    // months 1-based, so "2-29" exists only in a leap year. For the current year the list ends at
    // today and wrapping is off; other years list every day with wrapping on.
    fun updateMonthPicker(year: Int) {
        val now = Calendar.getInstance()
        val isCurrentYear = year == now.get(Calendar.YEAR)
        val monthPickerView = findViewById<NumberPickerView>(R.id.monthPicker)
        val maxMonth: Int
        if (isCurrentYear) {
            monthPickerView.setWrapSelectorWheel(false)
            maxMonth = now.get(Calendar.MONTH)
        } else {
            monthPickerView.setWrapSelectorWheel(true)
            maxMonth = now.getActualMaximum(Calendar.MONTH)
        }
        val monthList: MutableList<String> = mutableListOf()
        var nowIndex = 0
        for (i in 0..maxMonth) {
            // A fresh calendar per month; DAY_OF_MONTH is set to 1 so that a current day such as
            // the 31st cannot roll a shorter month forward when its length is computed.
            val c = Calendar.getInstance()
            c.set(Calendar.YEAR, year)
            c.set(Calendar.DAY_OF_MONTH, 1)
            c.set(Calendar.MONTH, i)
            val maxDays: Int
            // Only the last listed month of the current year is cut short at today's day.
            if (isCurrentYear && i == maxMonth) {
                maxDays = now.get(Calendar.DAY_OF_MONTH)
            } else {
                maxDays = c.getActualMaximum(Calendar.DAY_OF_MONTH)
            }
            for (j in 1..maxDays) {
                if (record.calendar[Calendar.MONTH] == i && record.calendar[Calendar.DAY_OF_MONTH] == j) {
                    nowIndex = monthList.size
                }
                monthList.add("${i + 1}-${j}")
            }
        }
        if (monthPickerView.tag == null) {
            monthPickerView.displayedValues = monthList.toTypedArray()
            monthPickerView.minValue = 0
            monthPickerView.maxValue = monthList.size - 1
            monthPickerView.value = nowIndex
            monthPickerView.tag = true
        } else {
            // The selection is kept by label, not index, because the same index names a different
            // day when the year's day count changes.
            val tempValue = monthPickerView.displayedValues[monthPickerView.value]
            monthPickerView.refreshByNewDisplayedValues(monthList.toTypedArray())
            // keep the selected day if the new year still offers it
            if (monthList.contains(tempValue)) {
                monthPickerView.value = monthList.indexOf(tempValue)
                nowIndex = monthList.indexOf(tempValue)
            } else {
                monthPickerView.value = monthList.size - 1
                nowIndex = monthList.size - 1
            }
        }
        monthPickerView.setOnValueChangedListener(
            MonthValueChangedListener(
                isCurrentYear,
                now,
                monthList,
                this,
                year
            )
        )
        // Splits e.g. "3-15" into month 2 (0-based, as Calendar uses) and day 15 for the day
        // picker.
        val monthString = monthList[nowIndex].split("-")
        updateDayPicker(year, monthString[0].toInt() - 1, monthString[1].toInt())
    }

    // Registers for EventBus first, which onDestroy undoes; the record is then chosen before any
    // view or picker that reads it is filled.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_edit_record)
        EventBus.getDefault().register(this)

        // A record in the extra means edit mode; without one a new record is built with the
        // current time and empty notes.
        val intentBSRecord = intent.getParcelableExtra<BSRecord>("EXTRA_BS_RECORD")
        if (intentBSRecord == null) {
            editMode = false
            val latest = BSRecordHelper.getRecords()
            // Without saved records, start from 4.5 and the display status type;
            // otherwise copy value and type of a saved record.
            if (latest.isEmpty()) {
                // Both branches read the same key: a stored 0 or a missing key gives status 1, and
                // any other value becomes the status.
                if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                        .getInt("MMKV_DISPLAY_STATUS", defaultValue) == 0
                ) {
                    record = BSRecord(
                        value = 4.5f,
                        status = 1,
                        time = System.currentTimeMillis(),
                        notes = ""
                    )
                } else {
                    val displayStatus = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                        .getInt("MMKV_DISPLAY_STATUS", defaultValue)
                    record = BSRecord(
                        value = 4.5f,
                        status = displayStatus,
                        time = System.currentTimeMillis(),
                        notes = ""
                    )
                }
            } else {
                // the helper lists the newest first
                val bsRecord = BSRecordHelper.getRecords().first()
                // Only value and status are copied; the time is now and the notes are empty.
                record = BSRecord(
                    value = bsRecord.value,
                    status = bsRecord.status,
                    time = System.currentTimeMillis(),
                    notes = ""
                )
            }
        } else {
            editMode = true
            record = intentBSRecord
            val label: TextView = findViewById(R.id.label_edit_record)
            label.text = resources.getString(R.string.edit_record)
            val btnDelete: TextView = findViewById(R.id.btnDelete)
            btnDelete.visibility = View.VISIBLE
            // Delete is shown and wired only in edit mode.
            btnDelete.setOnClickListener(EditRecordDeleteListener(this))
        }

        val btnClose: ImageView = findViewById(R.id.btnClose)
        btnClose.setOnClickListener(EditRecordCloseListener(this))

        val recordTimeTextView: AppCompatTextView = findViewById(R.id.recordTimeTextView)
        recordTimeTextView.text = record.timeText

        val typeCardView: ConstraintLayout = findViewById(R.id.typeCardView)
        typeCardView.setOnClickListener(EditRecordTypeListener(this))

        // filter illegal value
        if (ChartValueFormatter.getUnit() == 100) {
            // Unit code 100 gets DecimalInputFilter(2, 1) and any other code gets
            // DecimalInputFilter(3, 1).
            findViewById<AppCompatEditText>(R.id.bsEditText)
                .filters = arrayOf(DecimalInputFilter(2, 1))
        } else {
            findViewById<AppCompatEditText>(R.id.bsEditText)
                .filters = arrayOf(DecimalInputFilter(3, 1))
        }
        val bsEditText: EditText = findViewById(R.id.bsEditText)
        bsEditText.setText(record.formattedValue)

        val bsEditTextHint: AppCompatTextView = findViewById(R.id.bsEditTextHint)
        bsEditTextHint.text = ChartValueFormatter.unitLabel()

        findViewById<AppCompatEditText>(R.id.bsEditText).addTextChangedListener(object :
            TextWatcher {
            @SuppressLint("NotifyDataSetChanged")
            override fun afterTextChanged(s: Editable?) {
                // Rebinding all four rows after each edit moves the highlight to the row that
                // holds the new value.
                stageAdapter.notifyDataSetChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        val stageRecyclerView: RecyclerView = findViewById(R.id.stageRecyclerView)
        stageRecyclerView.adapter = stageAdapter

        val cardNotes: View = findViewById(R.id.cardNotes)
        cardNotes.setOnClickListener(AddNoteListener(this))

        val mealtimeCardView: ConstraintLayout = findViewById(R.id.mealtimeCardView)
        mealtimeCardView.setOnClickListener(EditRecordMealtimeListener(this))

        val btnSave: ConstraintLayout = findViewById(R.id.btnSave)
        btnSave.setOnClickListener(EditRecordSaveListener(this))

        // date time picker
        val typeface = ResourcesCompat.getFont(this, R.font.aki_round)
        // Only the typeface changes here; postInvalidate redraws each picker with it.
        findViewById<NumberPickerView>(R.id.yearPicker).apply {
            setContentTextTypeface(typeface)
            postInvalidate()
        }
        findViewById<NumberPickerView>(R.id.monthPicker).apply {
            setContentTextTypeface(typeface)
            postInvalidate()
        }
        findViewById<NumberPickerView>(R.id.dayPicker).apply {
            setContentTextTypeface(typeface)
            postInvalidate()
        }
        findViewById<NumberPickerView>(R.id.hourPicker).apply {
            setContentTextTypeface(typeface)
            postInvalidate()
        }

        val now = Calendar.getInstance()
        // The year list has six entries, from five years back to this year; a record older than
        // that leaves nowIndex at 0, the earliest year.
        val MIN_YEAR = now.get(Calendar.YEAR) - 5
        val MAX_YEAR: Int = now.get(Calendar.YEAR)
        val yearList = mutableListOf<String>()
        var nowIndex = 0
        for (i in MIN_YEAR..MAX_YEAR) {
            if (record.calendar[Calendar.YEAR] == i) {
                nowIndex = yearList.size
            }
            yearList.add("${i}")
        }
        val yearPickerView = findViewById<NumberPickerView>(R.id.yearPicker)
        yearPickerView.displayedValues = yearList.toTypedArray()
        yearPickerView.minValue = 0
        yearPickerView.maxValue = yearList.size - 1
        yearPickerView.value = nowIndex
        yearPickerView.setOnValueChangedListener(YearValueChangedListener(yearList, MAX_YEAR, this))

        // The month picker is built for the record's year. It then builds the day picker, which
        // builds the hour picker, so all four are filled here.
        updateMonthPicker(yearList[nowIndex].toInt())

        noteList.clear()
        // Splitting on '|' and skipping empty pieces turns "a||b" into two notes and an empty
        // string into none.
        record.notes.split("|")
            .forEach { note ->
                if (note.isNotEmpty()) {
                    noteList.add(note)
                }
            }

        val inputNotes: AppCompatTextView = findViewById(R.id.inputNotes)
        // With notes, shows their count through the x_notes format string; without any, the add
        // prompt.
        inputNotes.text = if (noteList.isNotEmpty()) {
            String.format(resources.getString(R.string.x_notes), noteList.size)
        } else {
            resources.getString(R.string.add_records_primary)
        }

        // Logs a view event to Umeng analytics each time the screen is created.
        MobclickAgent.onEvent(this, "edit_record_activity", "viewed")
    }

    // Each time the activity becomes visible again, refills an existing note alert's list from
    // NoteStore and refreshes its adapter.
    override fun onStart() {
        super.onStart()
        noteAlert?.apply {
            notes.clear()
            notes.addAll(NoteStore.loadNotes(context))
            adapter.notifyDataSetChanged()
        }
    }

    // Inclusive at both ends and accepts bounds in either order, e.g. isInRange(10f, 5f, 7f) and
    // isInRange(5f, 10f, 7f) are both true; equal bounds match only that number.
    fun isInRange(start: Float, end: Float, number: Float): Boolean {
        return if (end > start) {
            number in start..end
        } else {
            number in end..start
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GlucoseRecordsChangedEvent) {
        stageAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GlucoseRangeChangedEvent) {
        stageAdapter.notifyDataSetChanged()
    }

    // Always four rows, in the order normal, pre-diabetes, diabetes and high. Each bind reads the
    // edit text directly, converts it, and lights the row whose interval contains it; the
    // intervals come from three thresholds, range[0] to range[2], looked up by record.status on
    // every bind.
    inner class StageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return StageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_stage, parent, false)
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val stageViewHolder: StageViewHolder = holder as StageViewHolder

            // Read fresh on every bind, so the rows always match the current text.
            val signValue = findViewById<AppCompatEditText>(R.id.bsEditText)
                .editableText.toString()

            // Values typed in the other unit are divided by 18
            val tempValue = if (signValue.isNotEmpty() && signValue != ".") {
                // A missing MMKV_BS_UNIT counts as 100. Empty text or a lone "." gives 0 here,
                // since toFloat would throw on them; e.g. "126" in the other unit gives 7.0.
                if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                        .getInt("MMKV_BS_UNIT", 100) == 100
                ) {
                    signValue.toFloat()
                } else {
                    signValue.toFloat() / 18f
                }
            } else {
                0f
            }

            var rangeFound = false
            val range = RecordGlucose.rangesFor(record.status)
            val unit = GlucoseUnitManager.getUnit()

            if (position == 0) {
                // Row 0 requires a value above 0, so an empty field highlights no normal row.
                if (tempValue > 0 && tempValue < range[0]) {
                    stageViewHolder.rangeLayout.setBackgroundResource(R.drawable.normal)
                    rangeFound = true
                } else {
                    stageViewHolder.rangeImageView.setImageResource(R.drawable.normal)
                }

                stageViewHolder.typeTextView.text = getString(R.string.normal_range)
                stageViewHolder.rangeTextView.text =
                    "<" + unit.formatRange(range[0])
            } else if (position == 1) {
                // Lower bounds are inclusive and upper bounds exclusive, so a value equal to
                // range[0] lights row 1, not row 0.
                if (tempValue >= range[0] && tempValue < range[1]) {
                    stageViewHolder.rangeLayout.setBackgroundResource(R.drawable.pre_diabetes)
                    rangeFound = true
                } else {
                    // An unlit row shows its category drawable as the icon, while a lit row uses
                    // it as the background.
                    stageViewHolder.rangeImageView.setImageResource(R.drawable.pre_diabetes)
                }

                stageViewHolder.typeTextView.text = getString(R.string.pre_diabetes_range)
                stageViewHolder.rangeTextView.text =
                    "${unit.formatRange(range[0])}~${unit.formatRange(range[1])}"
            } else if (position == 2) {
                if (tempValue >= range[1] && tempValue < range[2]) {
                    stageViewHolder.rangeLayout.setBackgroundResource(R.drawable.diabetes)
                    rangeFound = true
                } else {
                    stageViewHolder.rangeImageView.setImageResource(R.drawable.diabetes)
                }

                stageViewHolder.typeTextView.text = getString(R.string.diabetes_range)
                stageViewHolder.rangeTextView.text =
                    "${unit.formatRange(range[1])}~${unit.formatRange(range[2])}"
            } else if (position == 3) {
                // The last row has no upper end: anything at or above range[2].
                if (tempValue >= range[2]) {
                    stageViewHolder.rangeLayout.setBackgroundResource(R.drawable.high)
                    rangeFound = true
                } else {
                    stageViewHolder.rangeImageView.setImageResource(R.drawable.high)
                }

                stageViewHolder.typeTextView.text = getString(R.string.high_range)
                stageViewHolder.rangeTextView.text =
                    "≥" + unit.formatRange(range[2])
            }

            if (rangeFound) {
                // highlighted range: ring icon, bold text
                val textColor: Int
                // Row 1 (pre-diabetes) gets its own ring and grey text, while the other rows use
                // white text.
                if (position == 1) {
                    stageViewHolder.rangeImageView.setImageResource(R.drawable.pre_diabetes_ring)
                    textColor = R.color.grey_4C
                } else {
                    stageViewHolder.rangeImageView.setImageResource(R.drawable.ring)
                    textColor = R.color.white
                }
                stageViewHolder.rangeTextView.setTextColor(resources.getColor(textColor))
                stageViewHolder.typeTextView.setTextColor(resources.getColor(textColor))
                stageViewHolder.typeTextView.setTypeface(Typeface.DEFAULT_BOLD)
                stageViewHolder.rangeTextView.setTypeface(Typeface.DEFAULT_BOLD)
            } else {
                // The reset is needed because RecyclerView reuses holders; without it a row lit in
                // an earlier bind would stay bold and coloured.
                stageViewHolder.rangeLayout.background = null
                stageViewHolder.typeTextView.setTextColor(resources.getColor(R.color.black))
                stageViewHolder.typeTextView.setTypeface(Typeface.DEFAULT)
                stageViewHolder.rangeTextView.setTextColor(resources.getColor(R.color.black))
                stageViewHolder.rangeTextView.setTypeface(Typeface.DEFAULT)
            }
        }

        /**
         * Fixed at four to match the position branches in onBindViewHolder.
         */
        override fun getItemCount(): Int {
            return 4
        }

        /**
         * Caches the four views of layout_item_stage that each bind changes.
         */
        inner class StageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val rangeLayout: View = itemView.findViewById(R.id.stageRangeLayout)
            val rangeImageView: ImageView = itemView.findViewById(R.id.stageRangeImageView)
            val typeTextView: TextView = itemView.findViewById(R.id.stageTypeTextView)
            val rangeTextView: TextView = itemView.findViewById(R.id.stageRangeTextView)
        }
    }

}
