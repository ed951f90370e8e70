/*
 * Shows a month grid of glucose records for members and lists the records of a tapped day below
 * it. The activity keeps a shared month cursor (displayedMonth), an optional selected day and the
 * earliest and latest record times; DayAdapter turns the cursor plus the BSRecordHelper record
 * list into one CalendarDay per grid cell. Every path that changes data or month runs the same
 * sequence: recompute the date range, redraw the header and arrows, rebuild the cells, then
 * refresh the day list. The arrow handlers repeat the header's bounds check before moving the
 * cursor. A record-change listener, registered in onCreate and removed in onDestroy, plus onResume
 * keep the view in step with stored records.
 */
package com.calvidex.bloodsugar.modules.analysis

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.BloodSugarCalendarBinding
import app.track.storage.ChartValueFormatter
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.track.data.BSRecord
import com.calvidex.bloodsugar.main.track.data.BSRecordChangeListener
import com.calvidex.bloodsugar.main.track.data.BSRecordHelper
import com.calvidex.cnframework.utils.HBDisplayUtil
import com.gyf.immersionbar.ImmersionBar
import com.calvidex.bloodsugar.main.track.RecordGlucose
import records.RecordListAdapter
import java.util.Calendar

/**
 * 血糖日历 Activity
 * 用于显示血糖记录的日历视图
 */
class BloodSugarCalendarActivity : BaseActivity() {

    private lateinit var binding: BloodSugarCalendarBinding
    private lateinit var adapter: DayAdapter
    /**
     * Month cursor read by the header, the adapter and selectDay; buildDays moves its day-of-month
     * to 1 each time it runs, so after a rebuild it always points at the first of the month.
     */
    private val displayedMonth: Calendar = Calendar.getInstance()
    /**
     * Epoch millis inside the chosen day, or null when no day is chosen, in which case the day
     * list is empty and hidden.
     */
    private var selectedDay: Long? = null

    /**
     * Times of the oldest and newest record, both null when there are no records (or while
     * loading), which lets navigation go without limit.
     */
    private var earliestCalendar: Calendar? = null
    private var latestCalendar: Calendar? = null
    
    // 添加记录列表适配器
    private lateinit var recordsAdapter: RecordListAdapter
    
    // 监听数据变化
    private val recordChangeListener = object : BSRecordChangeListener {
        // Any kind of change, whether add, edit or delete, triggers a full refresh of range,
        // header, grid and list.
        override fun onChanged(changeType: BSRecordHelper.ChangeType) {
            refreshView()
        }
    }

    /**
     * Order matters here: saved state is restored before DayAdapter is built, because its init
     * reads displayedMonth and records immediately.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Non-members are sent away before any view is inflated, so nothing below runs for them.
        if (!AnalysisMembershipGate.requireMembership(this)) {
            finish()
            return
        }
        
        binding = BloodSugarCalendarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // 状态栏 - 确保toolbar不会被状态栏遮挡
        val layoutParams = binding.toolbar.layoutParams as LinearLayout.LayoutParams
        // The status bar is made transparent in setupStatusBar, so the toolbar is pushed down by
        // exactly the status bar height.
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this)
        binding.toolbar.layoutParams = layoutParams
        
        binding.toolbar.setNavigationOnClickListener { finish() }

        // 图例在小屏大字体下改为竖排。
        val config = resources.configuration
        // Only narrow screens (under 360dp) with enlarged fonts (scale above 1.25) qualify; each
        // legend row must be a LinearLayout, and its items become full-width stacked entries with
        // half the common margin between them.
        if (config.screenWidthDp < 360 && config.fontScale > 1.25f) {
            for (i in 0 until binding.legendLayout.childCount) {
                (binding.legendLayout.getChildAt(i) as LinearLayout).apply {
                    orientation = LinearLayout.VERTICAL
                    for (j in 0 until childCount) {
                        val p = getChildAt(j).layoutParams as LinearLayout.LayoutParams
                        p.width = ViewGroup.LayoutParams.MATCH_PARENT
                        p.weight = 0f
                        p.bottomMargin = this@BloodSugarCalendarActivity.resources.getDimensionPixelSize(R.dimen.ga_common_margin) / 2
                        getChildAt(j).layoutParams = p
                    }
                }
            }
        }

        // The selected day is read back only when its key exists, matching onSaveInstanceState,
        // which writes it only when non-null.
        if (savedInstanceState != null) {
            displayedMonth.timeInMillis = savedInstanceState.getLong("displayedMonth", displayedMonth.timeInMillis)
            if (savedInstanceState.containsKey("selectedDay")) {
                selectedDay = savedInstanceState.getLong("selectedDay")
            }
        }

        // 初始化记录列表
        recordsAdapter = RecordListAdapter(this, withDate = true)
        binding.dayRecordsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.dayRecordsRecyclerView.adapter = recordsAdapter

        adapter = DayAdapter()
        binding.calendarRecyclerView.layoutManager = GridLayoutManager(this, 7)
        binding.calendarRecyclerView.adapter = adapter

        // The range must be computed first because updateMonthUi reads earliestCalendar and
        // latestCalendar to enable the arrows.
        updateDateRange()
        updateMonthUi()

        BSRecordHelper.addListener(recordChangeListener)

        binding.leftArrowImageView.setOnClickListener { onPreviousMonthClicked() }
        binding.rightArrowImageView.setOnClickListener { onNextMonthClicked() }
    }

    /**
     * Records are sorted by time and the first and last taken as bounds; an empty list leaves both
     * bounds null.
     */
    private fun updateDateRange() {
        earliestCalendar = null
        latestCalendar = null

        val allRecords = getRecords()
        if (allRecords.isNotEmpty()) {
            val sortedRecords = allRecords.sortedBy { it.time }

            earliestCalendar = Calendar.getInstance().apply {
                timeInMillis = sortedRecords.first().time
            }

            latestCalendar = Calendar.getInstance().apply {
                timeInMillis = sortedRecords.last().time
            }
        }
    }

    /**
     * Rebuilds everything from current records while keeping the displayed month and selected day;
     * called on resume and on every record change.
     */
    private fun refreshView() {
        updateDateRange()
        updateMonthUi()
        adapter.buildDays()
        adapter.notifyDataSetChanged()

        // 同步更新记录列表
        updateRecordList()
    }

    /**
     * Sets the title and dims and disables each arrow. Going back stops at the earliest record's
     * month; going forward is free up to the current month and beyond that only up to the latest
     * record's month.
     */
    private fun updateMonthUi() {
        // Calendar.MONTH is zero-based, so January (0) is shown as "1月".
        val monthYear = "${displayedMonth.get(Calendar.YEAR)}年${displayedMonth.get(Calendar.MONTH) + 1}月"
        binding.monthTextView.text = monthYear

        val prevCal = Calendar.getInstance().apply {
            time = displayedMonth.time
            add(Calendar.MONTH, -1)
        }

        // Example: earliest record in March 2023 and displayed April 2023 gives previous month
        // March, same year, 2 >= 2, so allowed; when displaying March, February gives 1 >= 2, so
        // blocked.
        val canGoPrevious = earliestCalendar?.let { earliest ->
            if (prevCal.get(Calendar.YEAR) > earliest.get(Calendar.YEAR)) {
                true
            } else if (prevCal.get(Calendar.YEAR) == earliest.get(Calendar.YEAR)) {
                prevCal.get(Calendar.MONTH) >= earliest.get(Calendar.MONTH)
            } else {
                false
            }
        } ?: true

        val nextCal = Calendar.getInstance().apply {
            time = displayedMonth.time
            add(Calendar.MONTH, 1)
        }

        val today = Calendar.getInstance()
        // True only when the month after the displayed one lies after the current calendar month,
        // e.g. showing this month makes it true.
        val isNextMonthLaterThanToday = nextCal.get(Calendar.YEAR) > today.get(Calendar.YEAR) ||
                (nextCal.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                        nextCal.get(Calendar.MONTH) > today.get(Calendar.MONTH))

        // Months up to and including the current one are always reachable; a later month is
        // reachable only when it does not pass the latest record's month, or when there are no
        // records at all.
        val canGoNext = if (isNextMonthLaterThanToday) {
            latestCalendar?.let { latest ->
                if (nextCal.get(Calendar.YEAR) < latest.get(Calendar.YEAR)) {
                    true
                } else if (nextCal.get(Calendar.YEAR) == latest.get(Calendar.YEAR)) {
                    nextCal.get(Calendar.MONTH) <= latest.get(Calendar.MONTH)
                } else {
                    false
                }
            } ?: true
        } else {
            true
        }

        // A blocked arrow is drawn at 30% opacity; the click handlers re-check the same bounds
        // before moving.
        binding.leftArrowImageView.alpha = if (canGoPrevious) 1.0f else 0.3f
        binding.leftArrowImageView.isClickable = canGoPrevious
        binding.rightArrowImageView.alpha = if (canGoNext) 1.0f else 0.3f
        binding.rightArrowImageView.isClickable = canGoNext
    }
    
    /**
     * 更新选中日期的记录列表
     */
    private fun updateRecordList() {
        // Returns an empty list while records are loading or no day is chosen, which also hides
        // the list container.
        val day = selectedDay
        val dayRecords = if (day != null) {
            if (BSRecordHelper.isLoading()) {
                emptyList()
            } else {
                DailyRecordAnalyzer.filterDayRecords(getRecords(), day)
            }
        } else {
            emptyList()
        }
        
        recordsAdapter.submitRecords(dayRecords)
        
        // 根据是否有记录来显示或隐藏列表容器
        binding.dayRecordsLayout.visibility = if (dayRecords.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Hides the helper's data while it reports loading, so callers see an empty list rather than a
     * partial one.
     */
    fun getRecords(): List<BSRecord> {
        return BSRecordHelper.getRecords(0).takeIf { !BSRecordHelper.isLoading() }
            ?: emptyList()
    }

    /**
     * Builds a timestamp for the tapped day in the displayed month (time of day taken from the
     * clock) and stores it as the selection before refreshing the list and rebinding the grid.
     */
    fun selectDay(day: CalendarDay) {
        val cal = Calendar.getInstance().apply {
            set(displayedMonth.get(Calendar.YEAR), displayedMonth.get(Calendar.MONTH), day.day)
        }
        this.selectedDay = cal.timeInMillis
        
        // 更新记录列表
        updateRecordList()
        
        adapter.notifyDataSetChanged()
    }

    /**
     * Holds one cell per grid slot: blank leading cells, then each day of displayedMonth, laid out
     * in 7 columns.
     */
    inner class DayAdapter : RecyclerView.Adapter<DayAdapter.DayViewHolder>() {

        private val days = mutableListOf<CalendarDay>()

        init {
            buildDays()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ga_item_calendar_day, parent, false)
            return DayViewHolder(view)
        }

        override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
            val day = days[position]
            holder.bind(day, position)
        }

        override fun getItemCount(): Int = days.size

        /**
         * Called before every notifyDataSetChanged that follows a month or data change; it does
         * not notify by itself.
         */
        fun buildDays() {
            days.clear()

            // Moves the shared cursor to the 1st so that DAY_OF_WEEK describes the month's first
            // day.
            displayedMonth.set(Calendar.DATE, 1)
            val daysInMonth = displayedMonth.getActualMaximum(Calendar.DATE)
            // DAY_OF_WEEK runs from Sunday as 1, so weeks start on Sunday: a month starting on
            // Wednesday (4) gets 3 blank cells.
            val firstDayOfWeek = displayedMonth.get(Calendar.DAY_OF_WEEK) - 1

            // 添加空日期占位
            for (i in 0 until firstDayOfWeek) {
                days.add(CalendarDay(0, false))
            }

            // Records are fetched once per rebuild and summarized per day, rather than fetched for
            // every day.
            val allRecords = getRecords()

            // 添加日期
            for (day in 1..daysInMonth) {
                val cal = Calendar.getInstance().apply {
                    set(displayedMonth.get(Calendar.YEAR), displayedMonth.get(Calendar.MONTH), day)
                }
                // Each summary gives the day's record count and its latest record; cells with no
                // latest record count as having no records.
                val daySummary = DailyRecordAnalyzer.summarizeDay(allRecords, cal.timeInMillis)

                days.add(
                    CalendarDay(
                        day,
                        true,
                        recordCount = daySummary.count,
                        latest = daySummary.latest
                    )
                )
            }
        }

        inner class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val dayTextView: TextView = itemView.findViewById(R.id.dayTextView)
            private val dayCountTextView: TextView = itemView.findViewById(R.id.dayCountTextView)
            private val circleBackgroundView: ImageView = itemView.findViewById(R.id.circleBackgroundView)
            private val leftConnectedBackgroundView: ImageView = itemView.findViewById(R.id.leftConnectedBackgroundView)
            private val rightConnectedBackgroundView: ImageView = itemView.findViewById(R.id.rightConnectedBackgroundView)
            private val rectangleBackgroundView: ImageView = itemView.findViewById(R.id.rectangleBackgroundView)

            /**
             * Resets every view that a recycled holder may carry from another cell, then draws one
             * of three looks: a placeholder, a plain day or a coloured day with records.
             */
            fun bind(day: CalendarDay, position: Int) {
                val layoutParams = circleBackgroundView.layoutParams
                // Screen width minus 64dp, split over 7 columns, less 8dp becomes the circle
                // width; e.g. 1080 px at 3x density gives (1080 - 192) / 7 ≈ 126.9, then about 102
                // px.
                val itemWidth =
                    (HBDisplayUtil.screenWidth(this@BloodSugarCalendarActivity) - HBDisplayUtil.dp2Px(this@BloodSugarCalendarActivity,
                        64f)) / 7

                layoutParams.width = ((itemWidth - HBDisplayUtil.dp2Px(this@BloodSugarCalendarActivity, 8f)).toInt())
                circleBackgroundView.layoutParams = layoutParams

                // Hidden by default so a recycled holder does not show a stale count.
                dayCountTextView.visibility = View.GONE

                if (day.isCurrentMonth) {
                    dayTextView.text = day.day.toString()
                    dayCountTextView.text = "${day.recordCount}条"
                    dayCountTextView.visibility = if (day.hasRecords) View.VISIBLE else View.GONE

                    (dayTextView.layoutParams as ConstraintLayout.LayoutParams).apply {
                        // With a count line present, the day number moves left of centre;
                        // otherwise it stays centred.
                        horizontalBias = if (day.hasRecords) 0.22f else 0.5f
                        dayTextView.layoutParams = this
                    }

                    itemView.contentDescription = "${displayedMonth.get(Calendar.YEAR)}年" +
                            "${displayedMonth.get(Calendar.MONTH) + 1}月" +
                            "${day.day}日，${day.recordCount}条记录"

                    dayTextView.visibility = View.VISIBLE

                    // Both "today" and the cell date are set to midnight, so only days strictly
                    // after today count as future, and today itself does not.
                    val today = Calendar.getInstance().apply {
                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                    }
                    val cal = today.clone() as Calendar
                    cal.set(
                        displayedMonth.get(Calendar.YEAR),
                        displayedMonth.get(Calendar.MONTH),
                        day.day
                    )
                    val isFuture = cal.after(today)

                    dayTextView.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.analysis_text_color1
                        )
                    )
                    // Clears any tint left from a previous bind before this cell picks its own.
                    circleBackgroundView.imageTintList = null

                    if (day.hasRecords) {
                        circleBackgroundView.setImageResource(R.drawable.ga_bg_circle_status)
                        // hasRecords is true exactly when latest is non-null, so this cannot be
                        // null here.
                        val latest = day.latest!!
                        val circleColor = ChartValueFormatter.colorFor(latest.value, latest.status)
                        val contrastColor = getColor(R.color.white)
                        dayTextView.setTextColor(contrastColor)

                        // If the day and count lines together are taller than the circle is wide,
                        // the count is drawn in the regular text colour instead of the white used
                        // on the circle.
                        val fixedHeight = dayTextView.lineHeight + dayCountTextView.lineHeight
                        val circleSize = circleBackgroundView.layoutParams.width
                        val canFitTwoLines = fixedHeight <= circleSize

                        if (!canFitTwoLines) {
                            dayCountTextView.setTextColor(getColor(R.color.analysis_text_color1))
                        } else {
                            dayCountTextView.setTextColor(contrastColor)
                        }

                        itemView.contentDescription = "${displayedMonth.get(Calendar.YEAR)}年" +
                                "${displayedMonth.get(Calendar.MONTH) + 1}月" +
                                "${day.day}日，${day.recordCount}条记录，" +
                                "最近${latest.statusName} ${latest.formattedValue} " +
                                ChartValueFormatter.unitLabel() + "，" +
                                ChartValueFormatter.labelFor(latest.value, latest.status)

                        // Same-level neighbours merge into one band; levels come from the latest
                        // record's stage ordinal.
                        val sameLevel = day.latestLevel
                        // position % 7 is the column, so only cells in the same row are compared:
                        // column 0 has no left neighbour and column 6 no right one, which keeps
                        // bands from wrapping to the next row.
                        val prevDay = if (position % 7 > 0) days.getOrNull(position - 1) else null
                        val nextDay = if (position % 7 < 6) days.getOrNull(position + 1) else null
                        val hasPrevRecord =
                            prevDay?.takeIf { it.isCurrentMonth }?.let { it.hasRecords && it.latestLevel == sameLevel } == true
                        val hasNextRecord =
                            nextDay?.takeIf { it.isCurrentMonth }?.let { it.hasRecords && it.latestLevel == sameLevel } == true

                        circleBackgroundView.visibility = View.INVISIBLE
                        leftConnectedBackgroundView.visibility = View.INVISIBLE
                        rightConnectedBackgroundView.visibility = View.INVISIBLE
                        rectangleBackgroundView.visibility = View.INVISIBLE

                        val tintColor = ColorStateList.valueOf(circleColor)
                        // Both sides match gives the rectangle, only the left side gives
                        // rightConnectedBackgroundView, only the right side gives
                        // leftConnectedBackgroundView, and neither gives a plain circle; all are
                        // tinted with the latest record's colour.
                        when {
                            hasPrevRecord && hasNextRecord -> {
                                rectangleBackgroundView.visibility = View.VISIBLE
                                rectangleBackgroundView.imageTintList = tintColor
                            }

                            hasPrevRecord -> {
                                rightConnectedBackgroundView.visibility = View.VISIBLE
                                rightConnectedBackgroundView.imageTintList = tintColor
                            }

                            hasNextRecord -> {
                                leftConnectedBackgroundView.visibility = View.VISIBLE
                                leftConnectedBackgroundView.imageTintList = tintColor
                            }

                            else -> {
                                circleBackgroundView.visibility = View.VISIBLE
                                circleBackgroundView.imageTintList = tintColor
                            }
                        }

                        itemView.setOnClickListener { selectDay(day) }
                    } else if (!isFuture) {
                        // Past or current days without records show an empty marker and can still
                        // be selected, which shows an empty (hidden) list.
                        val emptyDrawable = ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.ga_bg_day_empty
                        )
                        circleBackgroundView.setImageDrawable(emptyDrawable)
                        circleBackgroundView.visibility = View.VISIBLE
                        leftConnectedBackgroundView.visibility = View.INVISIBLE
                        rightConnectedBackgroundView.visibility = View.INVISIBLE
                        rectangleBackgroundView.visibility = View.INVISIBLE
                        dayTextView.setTextColor(
                            ContextCompat.getColor(itemView.context, R.color.analysis_text_color1)
                        )
                        itemView.setOnClickListener { selectDay(day) }
                    } else {
                        // Future days show only the number, with no background and no click
                        // action.
                        circleBackgroundView.visibility = View.INVISIBLE
                        leftConnectedBackgroundView.visibility = View.INVISIBLE
                        rightConnectedBackgroundView.visibility = View.INVISIBLE
                        rectangleBackgroundView.visibility = View.INVISIBLE
                        itemView.setOnClickListener(null)
                    }
                } else {
                    // Leading blank cells (day 0) show nothing and ignore taps.
                    dayTextView.visibility = View.INVISIBLE
                    circleBackgroundView.visibility = View.INVISIBLE
                    leftConnectedBackgroundView.visibility = View.INVISIBLE
                    rightConnectedBackgroundView.visibility = View.INVISIBLE
                    rectangleBackgroundView.visibility = View.INVISIBLE
                    itemView.setOnClickListener(null)
                }
            }
        }
    }

    /**
     * One grid cell; placeholders use day 0 with isCurrentMonth false and no records.
     */
    data class CalendarDay(
        val day: Int,
        val isCurrentMonth: Boolean,
        val recordCount: Int = 0,
        val latest: BSRecord? = null
    ) {
        val hasRecords: Boolean get() = latest != null
        /**
         * Falls back to 0 without a record; neighbours are compared by this only after hasRecords
         * is checked.
         */
        val latestLevel: Int get() = latest?.let { RecordGlucose.stageOf(it.value, it.status).ordinal } ?: 0
    }

    /**
     * Applies the same earliest-month check as updateMonthUi, then moves back one month, clears
     * the selection and redraws list, header and grid in that order.
     */
    private fun onPreviousMonthClicked() {
        val prevCal = Calendar.getInstance().apply {
            time = displayedMonth.time
            add(Calendar.MONTH, -1)
        }

        val canGoPrevious = earliestCalendar?.let { earliest ->
            if (prevCal.get(Calendar.YEAR) > earliest.get(Calendar.YEAR)) {
                true
            } else if (prevCal.get(Calendar.YEAR) == earliest.get(Calendar.YEAR)) {
                prevCal.get(Calendar.MONTH) >= earliest.get(Calendar.MONTH)
            } else {
                false
            }
        } ?: true

        if (canGoPrevious) {
            displayedMonth.add(Calendar.MONTH, -1)
            selectedDay = null

            // 更新记录列表
            updateRecordList()

            updateMonthUi()

            adapter.buildDays()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Applies the same forward limit as updateMonthUi, then moves ahead one month and redraws as
     * when going back.
     */
    private fun onNextMonthClicked() {
        val nextCal = Calendar.getInstance().apply {
            time = displayedMonth.time
            add(Calendar.MONTH, 1)
        }

        val today = Calendar.getInstance()
        val isNextMonthLaterThanToday = nextCal.get(Calendar.YEAR) > today.get(Calendar.YEAR) ||
                (nextCal.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                        nextCal.get(Calendar.MONTH) > today.get(Calendar.MONTH))

        val canGoNext = if (isNextMonthLaterThanToday) {
            latestCalendar?.let { latest ->
                if (nextCal.get(Calendar.YEAR) < latest.get(Calendar.YEAR)) {
                    true
                } else if (nextCal.get(Calendar.YEAR) == latest.get(Calendar.YEAR)) {
                    nextCal.get(Calendar.MONTH) <= latest.get(Calendar.MONTH)
                } else {
                    false
                }
            } ?: true
        } else {
            true
        }

        if (canGoNext) {
            displayedMonth.add(Calendar.MONTH, 1)
            selectedDay = null

            // 更新记录列表
            updateRecordList()

            updateMonthUi()

            adapter.buildDays()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The helper holds this listener, which refers to the activity, so it is removed before the
     * activity is torn down.
     */
    override fun onDestroy() {
        BSRecordHelper.removeListener(recordChangeListener)
        super.onDestroy()
    }

    /**
     * Refreshes on every return to the foreground, which catches record changes made elsewhere.
     */
    override fun onResume() {
        super.onResume()
        refreshView()
    }

    /**
     * The month is stored as millis; the selected day is stored only when set.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("displayedMonth", displayedMonth.timeInMillis)
        selectedDay?.let { outState.putLong("selectedDay", it) }
    }

    /**
     * 设置状态栏样式
     */
    override fun setupStatusBar() {
        // Transparent status bar with dark icons; onCreate adds the status bar height to the
        // toolbar margin to match.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .init()
    }
}
