/*
 * Builds the weekly blood-glucose report screen in code as nested LinearLayouts filled from one
 * GlucoseReport, in either a compact form or a full form. The compact form has an overview card, a
 * tabbed per-period section and a low-value card; the full form, requested by
 * buildReport(fullReport = true), adds a title, one card per period, disclaimers and a logo
 * footer. buildReport assembles buildOverviewCard, buildSummary, buildRecordRow and buildStat, and
 * all of them share the newCard/newRow/newColumn, makeText and dp helpers, which scale sizes by
 * screen density and width. The fields selectedFilter, sectionExpanded and lowListExpanded keep
 * the interaction state, and the local functions updateSection and fillRecords clear their
 * container and rebuild it from that state after each tap. WeekBarChart draws the daily record
 * counts straight onto a Canvas.
 */
package com.calvidex.bloodsugar.modules.analysis

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat

import app.track.storage.ChartValueFormatter

import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.health.GlucoseAnalysis
import com.calvidex.bloodsugar.health.HealthRecord2

import glucose.report.GlucoseGroup
import glucose.report.GlucoseReport

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Every value shown goes through formatGlucose, so useMgDl decides the display unit everywhere.
 * Record rows become clickable only when onRecordClick is non-null and the report is not demo
 * data.
 */
internal class GlucoseWeekView(
    private val context: Context,
    private val report: GlucoseReport,
    private val useMgDl: Boolean,
    private val lightSurface: Boolean = true,
    private val onRecordClick: ((HealthRecord2) -> Unit)? = null,
) {
    /**
     * Each pair holds a status code and its tab title. Code 0 means all records (see findSection);
     * the other codes are matched against GlucoseGroup.status. The list order sets both the tab
     * order and the order of the full-report cards.
     */
    private val filters = listOf(0 to "全部", 2 to "空腹", 3 to "餐前", 4 to "餐后1h", 5 to "餐后2h")
    /**
     * Holds a status code from filters, not a tab index.
     */
    private var selectedFilter = 0
    /**
     * Applies only to the currently selected tab and is reset whenever another tab is chosen.
     */
    private var sectionExpanded = false
    /**
     * Survives fillRecords rebuilds. It is ignored when the full report is built, because every
     * low record is listed then.
     */
    private var lowListExpanded = false
    private val primaryColor = context.getColor(R.color.ga_primary_blue)
    /**
     * All colours are resolved once here from lightSurface, so switching the surface needs a new
     * instance.
     */
    private val textColor = if (lightSurface) context.getColor(R.color.analysis_text_color1) else Color.WHITE
    private val secondaryTextColor = if (lightSurface) context.getColor(R.color.analysis_text_color2) else Color.argb(153, 255, 255, 255)
    private val containerColor = context.getColor(if (lightSurface) R.color.analysis_primary_container_blue else R.color.ga_primary_container_blue)
    private val dividerColor = if (lightSurface) Color.argb(26, 0, 0, 0) else Color.argb(51, 255, 255, 255)
    private val warningColor = context.getColor(if (lightSurface) R.color.ga_weekly_warning_text else R.color.ga_stage_yellow)
    private val lowColor = if (lightSurface) context.getColor(R.color.ga_weekly_low_text) else Color.rgb(255, 110, 102)

    /**
     * Each call returns a fresh view tree, but the state fields persist, so a second call reflects
     * the tab and expansion chosen earlier.
     */
    fun buildReport(fullReport: Boolean = false): LinearLayout = newColumn().apply {
        // Rebuilds the list of low-value records, collapsed to five entries unless expanded.
        fun fillRecords(records: LinearLayout) {
            // The expand link calls fillRecords again on this same container, so without the clear
            // every tap would append duplicate rows.
            records.removeAllViews()
            (if (fullReport || lowListExpanded) report.filterLowRecords() else report.filterLowRecords().take(5)).forEach { record ->
                records.addView(newRow().apply {
                    setPadding(0, 4.dp(), 0, 4.dp())
                    /**
                     * Labels are looked up at index status minus one in
                     * HealthRecord2.contextLabels.
                     */
                    addView(makeText("${formatDate(record.time)} · ${HealthRecord2.contextLabels[record.status - 1]}", 12f, color = textColor), LinearLayout.LayoutParams(0, -2, 1f))
                    addView(makeText("${formatGlucose(record.value)} ${unitLabel()}", 14f, true, lowColor))
                    /**
                     * Demo rows stay inert, so sample data cannot be opened for editing.
                     */
                    if (onRecordClick != null && !report.isDemo) setOnClickListener { onRecordClick.invoke(record) }
                })
            }
            // The link appears only in compact mode with more than five lows. With 7 lows, 5 rows
            // are followed by a "view all 7" link; after a tap all 7 rows show, followed by a
            // collapse link.
            if (!fullReport && report.filterLowRecords().size > 5)
                records.addView(makeText(if (lowListExpanded) "收起低值记录" else "查看全部${report.filterLowRecords().size}条低值记录", 12f, false, primaryColor).apply {
                    minHeight = 44.dp(); gravity = Gravity.CENTER_VERTICAL
                    // Only this records column is rebuilt; the rest of the low card keeps its
                    // views.
                    setOnClickListener { lowListExpanded = !lowListExpanded; fillRecords(records) }
                })
        }

        // Rebuilds the tabbed per-period section for the currently selected filter.
        fun updateSection(section: LinearLayout) {
            // Both the tab clicks and the expand toggle call updateSection again on the same card,
            // so its old content must go first.
            section.removeAllViews()
            section.addView(makeText("分时段记录", 14f, true, textColor))
            addSpacer(section)
            val tabs = newRow().apply { background = roundedBackground(if (lightSurface) Color.argb(15, 0, 0, 0) else Color.argb(35, 255, 255, 255), 7); setPadding(2.dp(), 2.dp(), 2.dp(), 2.dp()) }
            // A 1px divider goes before every tab except the first.
            filters.forEachIndexed { index, (filter, title) ->
                if (index > 0) tabs.addView(View(context).apply { setBackgroundColor(
                    when (selectedFilter) {
                        // The divider becomes transparent (colour 0) when the tab to its right or
                        // to its left is selected. With selectedFilter 3 (third tab), the dividers
                        // on both sides of that tab are hidden and the others keep dividerColor.
                        filter -> 0
                        filters[index - 1].first -> 0
                        else -> dividerColor
                    }
                ) }, LinearLayout.LayoutParams(1, 18.dp()))
                tabs.addView(makeText(title, 13f, color = textColor).apply {
                    typeface = ResourcesCompat.getFont(context, R.font.ga_nunito_medium)
                    gravity = Gravity.CENTER
                    maxLines = 1
                    isSelected = selectedFilter == filter
                    // Lets a long title shrink from 13sp to 10sp in 1sp steps so that it fits the
                    // equal-width 28dp tab on one line.
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 10, 13, 1, TypedValue.COMPLEX_UNIT_SP)
                    if (selectedFilter == filter) background = roundedBackground(if (lightSurface) Color.WHITE else Color.argb(65, 255, 255, 255), 6)
                    setOnClickListener {
                        // Tapping the tab that is already selected changes nothing, so its
                        // expansion state is kept.
                        if (selectedFilter != filter) {
                            selectedFilter = filter
                            // A newly chosen period always starts collapsed to five rows.
                            sectionExpanded = false
                            updateSection(section)
                        }
                    }
                }, LinearLayout.LayoutParams(0, 28.dp(), 1f))
            }
            section.addView(tabs)
            // The result is null when the week has no records (filter 0) or no group has the
            // selected status, and a placeholder message is shown instead.
            val group = findSection(selectedFilter)
            if (group == null) {
                addSpacer(section, 24)
                section.addView(makeText(if (selectedFilter == 0) "本周暂无血糖记录" else "本周该时段暂无记录", 14f, color = secondaryTextColor))
                addSpacer(section, 24)
            } else {
                // The showAll argument follows the expansion flag, so a collapsed section lists
                // five records.
                buildSummary(section, group, sectionExpanded)
                // The toggle appears only when more than five records exist, matching take(5) in
                // buildSummary. With 8 records, the collapsed row reads 5 of 8.
                if (group.records.size > 5) {
                    addSpacer(section)
                    addDivider(section)
                    // The shown count is 5 while collapsed and the full total once expanded.
                    section.addView(buildToggleRow(if (sectionExpanded) group.records.size else 5, group.records.size, sectionExpanded) {
                        sectionExpanded = !sectionExpanded
                        updateSection(section)
                    })
                }
            }
        }

        // Fixed ids are set here and on the overview, low and demo cards, so two trees built by
        // one instance carry the same ids.
        id = R.id.weeklyReportContent
        // The extra bottom padding is added only in the full report.
        setPadding(16.dp(), 8.dp(), 16.dp(), if (fullReport) 24.dp() else 0)
        setBackgroundColor(context.getColor(if (lightSurface) R.color.analysis_background else R.color.ga_background))

        if (fullReport) {
            addView(makeText(if (report.isDemo) "血糖周报（演示数据）" else "血糖周报", 20f, true, textColor))
            addSpacer(this, 8)
            // report.end is treated as an exclusive bound. Subtracting one millisecond formats the
            // last day inside the week rather than the following day.
            addView(makeText("${formatDate(report.start, "yyyy.MM.dd")} — ${formatDate(report.end - 1, "yyyy.MM.dd")}" +
                    if (!report.isComplete) " · 本周尚未结束" else "", 12f, color = secondaryTextColor))
            addSpacer(this)
        }

        // No callback is passed, so the card gets the plain bold title and no full-report button.
        addView(buildOverviewCard(false))

        if (fullReport) {
            // In the full report each filter, including 0 for all records, gets its own card with
            // every record listed. Filters with no group are skipped, and no tabs are built.
            filters.forEach { (filter, title) ->
                val section = findSection(filter) ?: return@forEach
                val card = newCard()
                card.addView(makeText("分时段记录 · $title", 14f, true, textColor))
                buildSummary(card, section, true)
                addView(card)
            }
        } else {
            // The card is attached first and then filled by updateSection, which only works on the
            // layout it is given.
            val card = newCard()
            addView(card)
            updateSection(card)
        }

        val lowCard = newCard().apply { id = R.id.weeklyLowCard }
        addView(lowCard)
        lowCard.addView(makeText("低值记录", 14f, true, textColor))
        addSpacer(lowCard)
        val stats = newRow()
        // The threshold captions are formatted from fixed mmol/L constants through formatGlucose,
        // while the counts come from the report's own filters.
        stats.addView(buildStat("${report.filterLowRecords().size}", "< ${formatGlucose(3.9)} ${unitLabel()}", warningColor, "条"), LinearLayout.LayoutParams(0, -2, 1f))
        stats.addView(makeVerticalDivider(36))
        stats.addView(buildStat("${report.filterSevereLowRecords().size}", "其中 < ${formatGlucose(3.0)} ${unitLabel()}", textColor, "条"), LinearLayout.LayoutParams(0, -2, 1f))
        lowCard.addView(stats)
        addSpacer(lowCard)
        addDivider(lowCard)
        addSpacer(lowCard)
        // fillRecords runs only when there is at least one low record; otherwise a message
        // replaces the list column.
        if (report.filterLowRecords().isEmpty())
            lowCard.addView(makeText("本周暂无低值记录", 14f, color = secondaryTextColor))
        else fillRecords(newColumn().also { lowCard.addView(it) })
        addSpacer(lowCard)
        val hint = newRow()
        // A 2dp wide, 40dp tall bar in the warning colour sits beside the hint text.
        hint.addView(View(context).apply { setBackgroundColor(warningColor) }, LinearLayout.LayoutParams(2.dp(), 40.dp()))
        hint.addView(makeText("请结合当时症状与测量方法咨询医生。\n历史低值不代表当前正在发生急症。", 12f, color = warningColor),
            LinearLayout.LayoutParams(0, -2, 1f).apply { leftMargin = 10.dp() })
        lowCard.addView(hint)

        // The notes on repeated readings and the scope disclaimer appear only in the full report.
        if (fullReport) {
            addSpacer(lowCard)
            lowCard.addView(makeText("重复测量按记录条数展示，不等于独立发作次数。", 12f, color = secondaryTextColor))
            addSpacer(lowCard)
            lowCard.addView(makeText(
                "本报告仅汇总已记录的点测血糖，不代表全天血糖。记录频率与测量时段会影响统计；不能据此诊断糖尿病、估算糖化血红蛋白或自行调整药物。",
                10f,
                color = secondaryTextColor
            ))
            addSpacer(lowCard)
            lowCard.addView(makeText("统计口径依据：ADA Standards of Care 2026，第 6 章。\nhttps://diabetesjournals.org/care/article/49/Supplement_1/S132/163927/6-Glycemic-Goals-Hypoglycemia-and-Hyperglycemic", 10f, color = secondaryTextColor))
        }

        // The demo card is appended in both modes whenever the report holds demo data.
        if (report.isDemo) {
            addView(newCard().apply {
                id = R.id.weeklyDemoCard
                addView(makeText("演示数据", 14f, true, textColor))
                addSpacer(this, 8)
                addView(makeText(context.getString(R.string.ga_weekly_demo_description), 12f, color = textColor).apply {
                    background = roundedBackground(if (lightSurface) Color.argb(10, 0, 0, 0) else Color.argb(26, 255, 255, 255), 16)
                    setPadding(8.dp(), 6.dp(), 8.dp(), 6.dp())
                }, LinearLayout.LayoutParams(-1, -2))
            })
        }

        // The logo and app-name footer appear only in the full report.
        if (fullReport) {
            addSpacer(this, 8)
            addView(newRow().apply {
                gravity = Gravity.CENTER
                addView(ImageView(context).apply {
                    setImageResource(R.drawable.ga_ic_logo)
                    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                }, LinearLayout.LayoutParams(20.dp(), 20.dp()))
                addView(makeText(context.getString(R.string.app_name), 14f, color = secondaryTextColor),
                    LinearLayout.LayoutParams(-2, -2).apply { leftMargin = 8.dp() })
            }, LinearLayout.LayoutParams(-1, -2))
        }
    }

    /**
     * The title is bold only when onFullReport is null. showUnread matters only when a callback is
     * given, because the badge lives inside the button row.
     */
    fun buildOverviewCard(showUnread: Boolean = false, onFullReport: (() -> Unit)? = null): LinearLayout = newCard().apply card@{
        id = R.id.weeklyOverviewCard
        val title = when {
            onFullReport == null -> "周记录概览"
            report.isDemo -> "血糖周报（演示数据）"
            else -> "血糖周报"
        }
        addView(makeText(title, 14f, onFullReport == null, textColor))
        addSpacer(this)
        val stats = newRow()
        stats.addView(buildStat("${report.records.size}", "记录条数", textColor, ""), LinearLayout.LayoutParams(0, -2, 1f))
        stats.addView(makeVerticalDivider(36))
        // The day count is shown out of a fixed 7.
        stats.addView(buildStat("${report.countActiveDays()}/7", "记录天数", textColor, ""), LinearLayout.LayoutParams(0, -2, 1f))
        addView(stats)
        // The zero stats stay visible, and the empty-week message is added below them.
        if (report.records.isEmpty()) {
            addSpacer(this)
            addView(makeText("本周暂无血糖记录", 14f, color = textColor))
        }
        addSpacer(this)
        addDivider(this)
        addSpacer(this)
        addView(makeText("每日记录条数", 14f, true, textColor))
        addSpacer(this)
        // The chart gets a fixed 80dp height and draws one bar per entry of dailyCounts, labelled
        // Monday first, so it expects at most seven entries.
        addView(WeekBarChart(context, report.dailyCounts, textColor, secondaryTextColor, dividerColor), LinearLayout.LayoutParams(-1, 80.dp()))

        // The per-period summary section is added only when at least one status group exists.
        if (report.groupByStatus().isNotEmpty()) {
            addSpacer(this)
            addDivider(this)
            addSpacer(this)
            newRow().also { row ->
                row.addView(makeText("分时段摘要", 14f, true, textColor), LinearLayout.LayoutParams(0, -2, 1f))
                row.addView(makeText("均值", 12f, color = secondaryTextColor))
                addView(row)
            }
            addSpacer(this)
            report.groupByStatus().forEachIndexed { index, group ->
                newRow().apply {
                    setPadding(0, 6.dp(), 0, 6.dp())
                    addView(
                        makeText(
                            HealthRecord2.contextLabels[group.status - 1],
                            14f,
                            false,
                            textColor,
                        ),
                        LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            1f,
                        )
                    )
                    // The group's average is shown in the selected unit in an 84dp right-aligned
                    // column, so the averages line up from row to row.
                    addView(makeText("${group.records.size}条", 12f, color = secondaryTextColor))
                    addView(makeText(formatGlucose(group.averageGlucose()), 16f, true, textColor).apply { gravity = Gravity.END },
                        LinearLayout.LayoutParams(84.dp(), -2))
                    // The this@card label is needed because an unqualified addView here would add
                    // the row to itself rather than to the card.
                    this@card.addView(this)
                }
                // Outside the apply block this is the card again. Dividers go only between rows,
                // never after the last one.
                if (index < report.groupByStatus().lastIndex) {
                    addDivider(this)
                }
            }
        }
        // The note appears only when the report excluded at least one record.
        if (report.excludedCount > 0) {
            addSpacer(this)
            addView(makeText("已排除 ${report.excludedCount} 条无效记录，请核对原始数据。", 12f, color = secondaryTextColor))
        }
        if (onFullReport != null) {
            addSpacer(this, 20)
            newRow().apply {
                gravity = Gravity.CENTER
                minimumHeight = 52.dp()
                background = roundedBackground(primaryColor, 100)
                addView(ImageView(context).apply {
                    setImageResource(R.drawable.ga_ic_medicine)
                    setColorFilter(Color.WHITE)
                    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                }, LinearLayout.LayoutParams(16.dp(), 16.dp()))
                addView(makeText("查看完整周报", 14f, true, Color.WHITE), LinearLayout.LayoutParams(-2, -2).apply { leftMargin = 8.dp() })
                addView(View(context).apply {
                    id = R.id.weeklyUnreadBadge
                    background = roundedBackground(context.getColor(R.color.ga_stage_red), 100)
                    visibility = if (showUnread) View.VISIBLE else View.GONE
                    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                }, LinearLayout.LayoutParams(8.dp(), 8.dp()).apply { leftMargin = 6.dp() })
                // The whole row handles the tap and carries the spoken description, because the
                // icon and badge are hidden from accessibility.
                setOnClickListener { onFullReport() }
                contentDescription = "查看完整周报"
                this@card.addView(this)
            }
            // This replaces newCard's even 16dp padding, giving the card more room below the
            // button.
            setPadding(16.dp(), 16.dp(), 16.dp(), 24.dp())
        }
    }

    /**
     * buildSummary only appends to the layout and never clears it. updateSection clears the card
     * before calling it, and the full report passes a fresh card.
     */
    fun buildSummary(layout: LinearLayout, section: GlucoseGroup, showAll: Boolean) {
        addSpacer(layout, 24)
        layout.addView(newRow().apply {
            // Average, minimum and maximum sit in three equal columns, with the average drawn
            // larger (26sp against 22sp).
            listOf("均值" to section.averageGlucose(), "最低" to section.minGlucose(), "最高" to section.maxGlucose()).forEachIndexed { index, (label, value) ->
                addView(newColumn().apply {
                    gravity = Gravity.CENTER
                    addView(makeText(label, 12f, color = secondaryTextColor).apply { gravity = Gravity.CENTER })
                    addSpacer(this, 6)
                    addView(makeText(formatGlucose(value), if (index == 0) 26f else 22f, true, textColor).apply {
                        gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                        minHeight = 32.dp()
                        maxLines = 1
                    })
                }, LinearLayout.LayoutParams(0, -2, 1f))
                // Dividers follow only the first two columns, so none trails the maximum.
                if (index < 2) addView(makeVerticalDivider(28))
            }
        })
        addSpacer(layout, 24)
        layout.addView(GlucoseWeekTrend(context, section.records, lightSurface), LinearLayout.LayoutParams(-1, 180.dp()))
        // With a single record the trend view is still added, followed by a note that no trend is
        // concluded.
        if (section.records.size == 1) layout.addView(makeText("仅一条记录，不生成趋势结论。", 10f, color = secondaryTextColor).apply { gravity = Gravity.CENTER })
        addSpacer(layout, 16)
        addDivider(layout)
        addSpacer(layout)
        layout.addView(makeText("测量记录明细", 14f, true, textColor))
        // When showAll is false, the first five records are listed in the group's own order.
        section.records.let { if (showAll) it else it.take(5) }.forEach { layout.addView(buildRecordRow(it)) }
    }

    /**
     * Each row is a column: time, value and a status chip on top, then an optional notes line.
     */
    fun buildRecordRow(record: HealthRecord2): View = newColumn().apply {
        newRow().also { row ->
            row.setPadding(0, 10.dp(), 0, 0)
            // "E" gives the abbreviated weekday in the Simplified Chinese locale set by
            // formatDate.
            row.addView(makeText(formatDate(record.time, "E HH:mm"), 11f, color = secondaryTextColor), LinearLayout.LayoutParams(0, -2, 1f))
            row.addView(makeText("${formatGlucose(record.value)} ${unitLabel()}", 12f, color = textColor), LinearLayout.LayoutParams(-2, -2).apply { rightMargin = 8.dp() })
            val glucose = record.value.toFloat()
            // The chip colour and label come from the stored value as a float, not from the
            // mg/dL-converted display value, combined with the record status.
            val color = ChartValueFormatter.colorFor(glucose, record.status)
            // On a light surface the label uses the plain text colour, and only its background carries
            // the status hue. Otherwise the text itself is status-coloured.
            row.addView(makeText(ChartValueFormatter.labelFor(glucose, record.status), 10f, true, if (lightSurface) textColor else color).apply {
                minHeight = 22.dp()
                gravity = Gravity.CENTER
                setPadding(7.dp(), 3.dp(), 7.dp(), 3.dp())
                // Same hue as the status color with a fixed translucent alpha.
                background = roundedBackground(color and 0xffffff or 0x2e000000, 100)
            })
            addView(row)
        }
        // Pipe characters in notes become spaces and blank parts are dropped. Notes "a|b" with an
        // empty longNote give "a b"; two non-blank parts are joined with " · ".
        val text = listOf(record.notes.replace('|', ' '), record.longNote).filter(String::isNotBlank).joinToString(" · ")
        if (text.isNotBlank()) {
            addSpacer(this, 4)
            addView(makeText(text, 11f, color = secondaryTextColor))
        }
        // Rows get the same click gating as the low-value rows, plus a spoken description naming
        // the time, value and unit.
        if (onRecordClick != null && !report.isDemo) {
            setOnClickListener { onRecordClick.invoke(record) }
            contentDescription = "编辑 ${formatDate(record.time)} ${formatGlucose(record.value)} ${unitLabel()}"
        }
    }

    /**
     * A large 24sp value, with an optional suffix in the same colour, sits above a centred
     * secondary label.
     */
    fun buildStat(value: String, label: String, color: Int = textColor, suffix: String = ""): LinearLayout = newColumn().apply {
        gravity = Gravity.CENTER
        newRow().also { row ->
            row.gravity = Gravity.CENTER
            row.addView(makeText(value, 24f, true, color))
            if (suffix.isNotEmpty()) row.addView(makeText(" $suffix", 12f, color = color))
            addView(row)
        }
        addSpacer(this, 4)
        addView(makeText(label, 12f, color = secondaryTextColor).apply { gravity = Gravity.CENTER })
    }

    /**
     * shown is used only in the collapsed caption; the expanded caption shows only the total.
     */
    fun buildToggleRow(shown: Int, total: Int, expanded: Boolean, onToggle: () -> Unit): LinearLayout = newRow().apply {
        minimumHeight = 44.dp()
        addView(makeText(if (expanded) "已显示全部${total}条" else "已显示${shown}条，共${total}条", 11f, color = secondaryTextColor), LinearLayout.LayoutParams(0, -2, 1f))
        addView(makeText(if (expanded) "收起明细  ⌃" else "展开全部  ﹀", 11f, true, textColor))
        setOnClickListener { onToggle() }
    }

    fun addDivider(layout: LinearLayout) { layout.addView(makeHorizontalDivider()) }
    /**
     * height is in dp and scaled by dp(); the 1px width is irrelevant inside vertical columns.
     */
    fun addSpacer(layout: LinearLayout, height: Int = 12) { layout.addView(Space(context), LinearLayout.LayoutParams(1, height.dp())) }
    /**
     * Filter 0 wraps every record into a GlucoseGroup with status 0, or yields null for an empty
     * week. Any other filter returns the first group with that status, or null.
     */
    fun findSection(filter: Int) = if (filter == 0) report.records.takeIf { it.isNotEmpty() }?.let { GlucoseGroup(0, it) } else report.groupByStatus().firstOrNull { it.status == filter }
    /**
     * Values are held in mmol/L; mg/dL is derived by multiplying by 18, so 3.9 becomes 70.2 and
     * 3.0 becomes 54.0 before formatting. mg/dL shows no decimals, mmol/L one.
     */
    fun formatGlucose(value: Double) = HealthRecord2.formatValue(if (useMgDl) value * 18 else value, if (useMgDl) 0 else 1)
    fun unitLabel() = if (useMgDl) "mg/dL" else "mmol/L"
    /**
     * The year header row shows the year and the number of weekly reports in secondary text.
     */
    fun buildYearHeader(year: Int, count: Int) = newRow().apply { setPadding(16.dp(), 20.dp(), 16.dp(), 12.dp()); addView(makeText("${year}年", 14f, color = secondaryTextColor), LinearLayout.LayoutParams(0, -2, 1f)); addView(makeText("共 $count 份周报", 14f, color = secondaryTextColor)) }
    fun buildRangeCard(start: Long, count: Int, click: () -> Unit) = newRow().apply {
        minimumHeight = 104.dp()
        setPadding(16.dp(), 12.dp(), 16.dp(), 12.dp())
        background = roundedBackground(containerColor, 16)
        addView(buildStat("$count", "条记录", primaryColor, ""), LinearLayout.LayoutParams(86.dp(), -2))
        // The end sits one millisecond before the value addDays returns for seven days, so the
        // label shows the week's last day.
        val end = GlucoseAnalysis.addDays(start, 7) - 1
        val startCal = Calendar.getInstance().apply { timeInMillis = start }
        val endCal = Calendar.getInstance().apply { timeInMillis = end }
        // The year appears on both dates only when the range crosses into a new year; otherwise
        // month and day suffice.
        val pattern = if (startCal.get(Calendar.YEAR) != endCal.get(Calendar.YEAR)) "yyyy年MM月dd日" else "MM月dd日"
        addView(makeText("${formatDate(start, pattern)} — ${formatDate(end, pattern)}", 17f, true, textColor).apply {
            gravity = Gravity.CENTER
            maxLines = 2
        }, LinearLayout.LayoutParams(0, -2, 1f))
        setOnClickListener { click() }
        // The spoken description repeats the range and count in one phrase for screen readers.
        contentDescription = "${formatDate(start, pattern)}至${formatDate(end, pattern)}，${count}条记录"
    }

    /**
     * iconColor tints both the icon and the title text. The icon is added only when iconRes is
     * non-null, with a right margin separating it from the title.
     */
    fun buildButton(
        title: String,
        background: Int = primaryColor,
        iconRes: Int? = null,
        iconSize: Int = 19,
        iconColor: Int = Color.WHITE,
        click: () -> Unit,
    ) = newRow().apply {
        gravity = Gravity.CENTER
        minimumHeight = 44.dp()
        // this.background is needed because the parameter named background shadows the view
        // property.
        this.background = roundedBackground(background, 100)
        setPadding(12.dp(), 8.dp(), 12.dp(), 8.dp())
        iconRes?.let {
            addView(ImageView(context).apply {
                setImageResource(it)
                setColorFilter(iconColor)
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }, LinearLayout.LayoutParams(iconSize.dp(), iconSize.dp()).apply { rightMargin = 8.dp() })
        }
        addView(makeText(title, 14f, true, iconColor))
        setOnClickListener { click() }
        contentDescription = title
    }

    fun newCard() = newColumn().apply {
        setPadding(16.dp(), 16.dp(), 16.dp(), 16.dp())
        background = roundedBackground(containerColor, 16)
        // These preset layout params, with a 16dp bottom margin, apply whenever the card is added
        // without params of its own.
        layoutParams = LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = 16.dp() }
    }

    fun newRow() = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL }
    fun newColumn() = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    fun makeVerticalDivider(height: Int) = View(context).apply {
        setBackgroundColor(dividerColor)
        layoutParams = LinearLayout.LayoutParams(1, height.dp())
    }

    fun makeHorizontalDivider(minThickness: Int = 1) = View(context).apply {
        setBackgroundColor(dividerColor)
        layoutParams = LinearLayout.LayoutParams(
            -1,
            (context.resources.displayMetrics.density * 0.5f).toInt().coerceAtLeast(minThickness),
        )
    }

    /**
     * The radius is in dp and goes through dp(), so it scales with density and screen width.
     */
    fun roundedBackground(color: Int, radius: Int) = GradientDrawable().apply { setColor(color); cornerRadius = radius.dp().toFloat() }
    fun makeText(text: String, sizeSp: Float = 14f, bold: Boolean = false, color: Int = textColor) = TextView(context).apply {
        this.text = text
        // Sizes are in sp multiplied by the width scale. On a 360dp-wide screen the scale is about
        // 0.875, so 14sp becomes about 12.25sp.
        textSize = sizeSp * widthScale(context)
        includeFontPadding = false
        setTextColor(color)
        // Text containing digits uses the Nunito fonts, other text the system typeface.
        typeface = if (text.any(Char::isDigit))
            ResourcesCompat.getFont(context, if (bold) R.font.ga_nunito_extra_bold else R.font.ga_nunito_medium)
        else if (bold) Typeface.DEFAULT_BOLD
        else Typeface.DEFAULT
    }

    /**
     * Multiplies by density and width scale, then truncates. At density 2.625 on a 411.43dp-wide
     * screen, 16 gives 42px.
     */
    fun Int.dp() = (this * context.resources.displayMetrics.density * widthScale(context)).toInt()
    fun toPx(value: Int) = value.dp()

    companion object {
        // A new SimpleDateFormat is created on each call, and the Chinese locale sets the weekday
        // names used by the "E" pattern.
        fun formatDate(time: Long, pattern: String = "yyyy.MM.dd HH:mm"): String =
            SimpleDateFormat(pattern, Locale.SIMPLIFIED_CHINESE).format(Date(time))

        // Scale factor of the screen width relative to a 411.43dp-wide reference screen.
        fun widthScale(context: Context): Float =
            context.resources.displayMetrics.widthPixels / context.resources.displayMetrics.density / 411.42856f
    }

    /**
     * Draws a bar for each count, a count label above it and a weekday label under the baseline,
     * all sized by density times width scale.
     */
    class WeekBarChart(
        c: Context,
        private val counts: List<Int>,
        private val textColor: Int,
        private val secondaryTextColor: Int,
        private val lineColor: Int,
    ) : View(c) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val path = Path()

        override fun onDraw(canvas: Canvas) {
            val scale = resources.displayMetrics.density * widthScale(context)
            // Kept at least 1 so the bar height never divides by zero when every count is zero or
            // the list is empty.
            val maxCount = (counts.maxOrNull() ?: 1).coerceAtLeast(1)
            // The width splits into seven equal slots, and each bar is centred in its slot.
            val slot = width / 7f
            paint.color = lineColor
            paint.strokeWidth = 0.5f * scale
            // The baseline sits 18 scaled pixels above the bottom, leaving room for the weekday
            // labels.
            val bottom = height - 18 * scale
            canvas.drawLine(0f, bottom, width.toFloat(), bottom, paint)
            // Only the first four radii, for the top-left and top-right corners, are rounded, so
            // bars stand square on the baseline.
            val radii = FloatArray(8).apply { fill(4 * scale, 0, 4) }

            counts.forEachIndexed { index, count ->
                val center = slot * (index + 0.5f)
                // Bars reach at most 36 scaled pixels, in proportion to the largest count: with a
                // maximum of 6, a count of 3 draws 18 scaled pixels.
                val barTop = bottom - 36 * scale * count / maxCount
                paint.color = context.getColor(R.color.ga_primary_blue)
                // A zero count draws no bar, but its "0" label is still drawn just above the
                // baseline.
                if (count > 0) {
                    path.reset()
                    path.addRoundRect(center - 10 * scale, barTop, center + 10 * scale, bottom, radii, Path.Direction.CW)
                    canvas.drawPath(path, paint)
                }
                paint.color = textColor
                paint.textAlign = Paint.Align.CENTER
                paint.textSize = 12 * scale
                paint.typeface = ResourcesCompat.getFont(context, R.font.ga_nunito_medium)
                // The count label sits 4 scaled pixels above the bar top and never higher than 13
                // scaled pixels from the top, so it is not clipped.
                canvas.drawText(count.toString(), center, (barTop - 4 * scale).coerceAtLeast(13 * scale), paint)
                paint.color = secondaryTextColor
                // The weekday is picked by index from a Monday-first list of seven labels.
                canvas.drawText(listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")[index], center, height - 2 * scale, paint)
            }
        }
    }
}
