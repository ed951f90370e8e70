/*
 * Binds four number pickers (year, month-day, hour and minute) to a shared Calendar so the user
 * can pick a moment no later than now. A change in any picker calls confirm, which writes all four
 * picks into date through applyDateTime. refreshPickers then rebuilds every picker's range from
 * the updated date, and onChanged tells the caller. The updating flag mutes the listeners while
 * refresh sets values in code; without it, each setupPicker call would re-enter confirm. The year
 * and month-day picker values are indexes into years and monthDays, while the hour and minute
 * values equal the numbers they show, because those lists start at 0.
 */
package com.calvidex.bloodsugar.main.track

import androidx.core.content.res.ResourcesCompat
import app.binding.TimePickerBinding
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.calvidex.bloodsugar.R
import java.util.Calendar
import java.util.Locale

class RecordTimePicker(
    private val binding: TimePickerBinding,
    private val date: Calendar,
    private val onChanged: () -> Unit,
) {

    private val years: List<Int>
    private var monthDays: List<Pair<Int, Int>> = emptyList()
    private var updating = false

    init {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        // The list starts five years back, or earlier if date already lies earlier. For example,
        // with the current year Y and date in Y-8, the list runs from Y-8 to Y.
        years = ((currentYear - 5).coerceAtMost(date.get(Calendar.YEAR))..currentYear).toList()

        val font = ResourcesCompat.getFont(binding.root.context, R.font.montserrat_extra_bold)
        listOf(
            binding.yearNumberPickerView,
            binding.monthDayNumberPickerView,
            binding.hourNumberPickerView,
            binding.minuteNumberPickerView
        ).forEach { picker ->
            picker.setContentTextTypeface(font)
            // The listener fires again for values set during refreshPickers, so the flag check is
            // what stops a refresh loop.
            picker.setOnValueChangedListener { _, _, _ -> if (!updating) confirm() }
        }
        refreshPickers()
    }

    private fun refreshPickers() {
        updating = true
        val now = Calendar.getInstance()

        binding.yearNumberPickerView.setupPicker(years.map { it.toString() }, years.indexOf(date[Calendar.YEAR]))

        // A copy is used so that date is left untouched. It starts at midnight on January 1 of
        // date's year.
        val from = (date.clone() as Calendar).apply {
            set(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        monthDays = buildList {
            // The loop stops at year end or once it passes now. For example, in a non-leap current
            // year on March 3 at 10:00, March 3 00:00 is still not after now, so the list holds
            // 31+28+3 = 62 days.
            while (from[Calendar.YEAR] == date[Calendar.YEAR] && from.timeInMillis <= now.timeInMillis) {
                add(from[Calendar.MONTH] to from[Calendar.DAY_OF_MONTH])
                from.add(Calendar.DAY_OF_YEAR, 1)
            }
        }
        binding.monthDayNumberPickerView.setupPicker(
            values = monthDays.map { "${it.first + 1}-${it.second}" },
            selected = monthDays.indexOf(date[Calendar.MONTH] to date[Calendar.DAY_OF_MONTH]),
        )

        val isThisYear = date[Calendar.YEAR] == now[Calendar.YEAR]
        val isThisDay = isThisYear && date[Calendar.DAY_OF_YEAR] == now[Calendar.DAY_OF_YEAR]
        // On today the hours stop at the current hour; on any other day they run to 23. The hour
        // of date is used directly as the index.
        val hour = if (isThisDay) now[Calendar.HOUR_OF_DAY] else 23
        binding.hourNumberPickerView.setupPicker((0..hour).map { "%02d".format(Locale.getDefault(), it) }, date[Calendar.HOUR_OF_DAY])

        // Minutes are capped at the current minute only when both the day and the hour are the
        // current ones.
        val minute = if (isThisDay && date[Calendar.HOUR_OF_DAY] == now[Calendar.HOUR_OF_DAY]) now[Calendar.MINUTE] else 59
        binding.minuteNumberPickerView.setupPicker((0..minute).map { "%02d".format(Locale.getDefault(), it) }, date[Calendar.MINUTE])
        updating = false
    }

    private fun NumberPickerView.setupPicker(values: List<String>, selected: Int) {
        // Shrinking the range to a single item first keeps maxValue within bounds while
        // displayedValues is swapped for an array of a different length.
        minValue = 0
        maxValue = 0
        displayedValues = values.toTypedArray()
        maxValue = values.lastIndex
        // This clamps a -1 or an out-of-range index, for example an earlier hour of 22 when
        // today's list ends at 10.
        value = selected.coerceIn(0, values.lastIndex)
    }

    private fun confirm() {
        val year = years[binding.yearNumberPickerView.value]
        // monthDays still describes the year before this change, so a year switch can carry over a
        // day such as February 29; applyDateTime clamps that day.
        val monthDay = monthDays[binding.monthDayNumberPickerView.value]
        applyDateTime(
            date = date,
            year = year,
            month = monthDay.first,
            day = monthDay.second,
            hour = binding.hourNumberPickerView.value,
            minute = binding.minuteNumberPickerView.value,
        )
        // Rebuilding is needed because a new year or day changes the valid ranges of the other
        // pickers.
        refreshPickers()
        onChanged()
    }

    companion object {
        fun applyDateTime(
            date: Calendar,
            year: Int,
            month: Int,
            day: Int,
            hour: Int,
            minute: Int,
            now: Long = System.currentTimeMillis(),
        ) {
            // Setting day 1 before the year and month keeps an old day such as 31 from rolling the
            // month over, so getActualMaximum reads the target month. For example, February 29
            // applied to a non-leap year becomes February 28.
            date.set(Calendar.DAY_OF_MONTH, 1)
            date.set(Calendar.YEAR, year)
            date.set(Calendar.MONTH, month)
            date.set(Calendar.DAY_OF_MONTH, day.coerceAtMost(date.getActualMaximum(Calendar.DAY_OF_MONTH)))
            date.set(Calendar.HOUR_OF_DAY, hour)
            date.set(Calendar.MINUTE, minute)
            date.set(Calendar.SECOND, 0)
            date.set(Calendar.MILLISECOND, 0)
            // A moment in the future is clamped to now, for example a later month-day kept while
            // the year switches back to the current one.
            if (date.timeInMillis > now) date.timeInMillis = now
        }
    }
}
