/*
 * Shows a weekly blood-glucose report, or in history mode a paged list of past weeks, from records
 * loaded off the main thread on each resume. onResume checks membership and starts the load. When
 * it finishes, refreshReport builds the report and a key of its inputs, and draws again only when
 * that key changes; history mode goes to renderHistory instead. Each render replaces the whole
 * content view through setupToolbar, which returns the body container to fill. Page count and
 * scroll offset survive recreation through saved state, and sharing exports the shown report as a
 * PNG through a FileProvider.
 */
package com.calvidex.bloodsugar.modules.analysis

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import app.binding.WeeklyReportBinding
import app.track.storage.ChartValueFormatter
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.health.GlucoseAnalysis
import com.calvidex.bloodsugar.health.HealthMetric
import com.calvidex.bloodsugar.main.track.GlucoseUnit
import com.calvidex.bloodsugar.health.HealthRecord2
import com.calvidex.bloodsugar.main.track.data.BSRecordHelper
import com.calvidex.bloodsugar.main.track.PreviewMode
import glucose.report.BackgroundLoader
import glucose.report.FeedbackDialog
import glucose.report.GlucoseReport
import glucose.report.WeeklyReminderManager
import glucose.report.WeeklyReportHelper
import java.util.Calendar
import kotlin.collections.Grouping
import com.gyf.immersionbar.ImmersionBar
import records.RecordEditor

class GlucoseWeeklyReportActivity : BaseActivity() {
    /**
     * Replaced only by a successful load and empty until the first one finishes, so a failed load
     * keeps the previous records.
     */
    private var records = emptyList<HealthRecord2>()
    // Inputs of the last render; an unchanged key skips rendering again.
    private var renderedKey: List<Any> = emptyList()
    // Results of a load started by an earlier resume are ignored.
    private var resumeGeneration = 0
    /**
     * Blocks a second share while one runs. It is reset in finally, so a failed export does not
     * block later shares.
     */
    private var sharing = false
    /**
     * Number of 12-week pages shown in history mode; page 2 shows up to 24 weeks.
     */
    private var historyPage = 1
    /**
     * Vertical scroll offset of the history list, restored after each redraw and across
     * recreation.
     */
    private var historyScroll = 0

    /**
     * Groups week start times by calendar year in the default time zone, so eachCount gives the
     * week count shown in each year header.
     */
    private class YearGrouping(private val source: Iterable<Long>): Grouping<Long, Int> {
        override fun sourceIterator() = source.iterator()
        override fun keyOf(value: Long) = Calendar.getInstance().apply { timeInMillis = value }.get(Calendar.YEAR)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        historyPage = savedInstanceState?.getInt("historyPage", 1) ?: 1
        historyScroll = savedInstanceState?.getInt("historyScroll", 0) ?: 0
        // History mode shows a loading placeholder until the first load renders; normal mode shows
        // nothing until then.
        if (isHistoryMode()) setupToolbar("历史周报").addView(TextView(this).apply { text = "正在加载历史周报…"; textSize = 14f; gravity = Gravity.CENTER; setTextColor(getColor(R.color.analysis_text_color1)); setPadding(0, 48, 0, 48) })
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so a lapsed membership closes this screen once the ad-removal
        // screen is opened.
        if (!AnalysisMembershipGate.requireMembership(this)) return finish()
        WeeklyReminderManager.cancelWeeklyNotification(this)
        // Each resume bumps the generation, and a callback whose generation is no longer current
        // is dropped. For example, if resumes 1 and 2 both start loads and load 1 finishes last, 1
        // ≠ 2 and its result is ignored.
        val generation = ++resumeGeneration
        BackgroundLoader.runInBackground({ BackgroundLoader.loadGlucoseRecords(HealthMetric.bloodSugar) }) {
            if (isFinishing || isDestroyed || generation != resumeGeneration) return@runInBackground
            it.onSuccess { result -> records = result;refreshReport() }
            it.exceptionOrNull()?.let { Toast.makeText(this,"加载失败，请重试",Toast.LENGTH_LONG).show() }
        }
    }

    /**
     * Saves the paging state; the scroll offset is the last one the scroll listener recorded.
     */
    override fun onSaveInstanceState(outState: Bundle) { outState.putInt("historyPage",historyPage);outState.putInt("historyScroll",historyScroll);super.onSaveInstanceState(outState) }

    override fun setupStatusBar() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init()
    }

    private fun isMgDl() = ChartValueFormatter.getUnit() == GlucoseUnit.MG_DL.code
    private fun isHistoryMode() = intent.getBooleanExtra("history",false)
    private fun openHistory() = startActivity(Intent(this,GlucoseWeeklyReportActivity::class.java).putExtra("history",true))

    private fun share() {
        if (sharing || !AnalysisMembershipGate.requireMembership(this)) return
        sharing = true
        try {
            // Exports the same report the screen shows. The read-URI grant lets the chosen app
            // open the file.
            val file = ReportExporter.exportReport(this, loadWeekReport(), isMgDl(), false)
            val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
            startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), "分享血糖周报"))
        } catch (e: Exception) {
            // Falls back to a generic message when the exception has none.
            Toast.makeText(this, e.message ?: "分享失败，请重试", Toast.LENGTH_LONG).show()
        } finally { sharing = false }
    }

    private fun loadWeekReport(): GlucoseReport {
        // A week extra of 0 means no week was picked, so the previous week is used and demo data
        // is allowed. A week from the history list is used as given, without demo data.
        val requestWeekStart = intent.getLongExtra("week", 0L)
        return GlucoseAnalysis.buildWeeklyReport(records, if (requestWeekStart == 0L) GlucoseAnalysis.getPreviousWeekStart() else requestWeekStart, allowDemo = requestWeekStart == 0L)
    }

    private fun setupToolbar(title: String, subtitle: String = ""): LinearLayout {
        // Each call inflates a fresh layout and sets it as the content, so earlier views and
        // listeners are dropped.
        val b = WeeklyReportBinding.inflate(layoutInflater); b.root.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0); b.toolbar.title = title; b.toolbar.subtitle = subtitle.ifBlank { null }; b.toolbar.setNavigationOnClickListener { finish() }
        // History mode offers no feedback, share or history menu items.
        if (isHistoryMode()) b.toolbar.menu.clear()
        b.toolbar.setOnMenuItemClickListener {
            // Unknown items return false so they are not consumed.
            when(it.itemId){ R.id.weeklyFeedback->FeedbackDialog.showFeedbackDialog(this);R.id.weeklyShare->share();R.id.weeklyHistory->openHistory();else->return@setOnMenuItemClickListener false }
            true
        }; setContentView(b.root); return b.weeklyReportBody
    }

    private fun refreshReport() {
        // History mode keys on the raw records because its list spans all weeks, while normal mode
        // keys on the report. Range settings and the current week start are also in the key, so a
        // changed range or a new week redraws even when the records are the same.
        val report = loadWeekReport(); val key = listOf(if (isHistoryMode()) records else report, RangeSettingsCollector.collectSettings(this), GlucoseAnalysis.getStartOfWeek(System.currentTimeMillis()))
        // An equal key keeps the current views and scroll position on resume.
        if (key == renderedKey) return
        if (isHistoryMode()) { renderHistory(); renderedKey = key; return }
        // A week is marked viewed only when it is real data, finished and non-empty, and not in
        // preview.
        if (!PreviewMode.isPreview() && !report.isDemo && report.isComplete && report.records.isNotEmpty()) WeeklyReportHelper.markWeekViewed(report.start)
        val body = setupToolbar(
            if (report.isDemo) "血糖周报（演示数据）" else "血糖周报",
            "${GlucoseWeekView.formatDate(report.start, "MM月dd日")} - ${GlucoseWeekView.formatDate(report.end - 1, "MM月dd日")}${if (!report.isComplete) " · 本周尚未结束" else ""}"
        )
        // The record is looked up again by id among the loaded records; if none matches, nothing opens.
        val builder = GlucoseWeekView(this, report, isMgDl(), onRecordClick = { hr -> BSRecordHelper.getRecords().firstOrNull { it.id.toLong() == hr.id }?.let { RecordEditor.open(this, it) } })
        body.addView(builder.buildReport())
        val actionArea = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(builder.toPx(16), 0, builder.toPx(16), builder.toPx(24)) }
        actionArea.addView(builder.buildButton("分享健康报告", iconRes = R.drawable.ga_ic_share) { share() }.apply { id = R.id.weeklyShareAction })
        actionArea.addView(Space(this), LinearLayout.LayoutParams(1, builder.toPx(16)))
        actionArea.addView(builder.buildButton("历史周报", getColor(R.color.analysis_primary_container_blue), R.drawable.ga_ic_weekly_history, 17, getColor(R.color.analysis_text_color1)) { openHistory() })
        body.addView(actionArea)
        renderedKey = key
    }

    private fun renderHistory() {
        // The builder gets the previous week's report but is used here only for size conversion
        // and card building. The years map gives each year header its week count.
        val body = setupToolbar("历史周报"); val weeks = GlucoseAnalysis.getPastWeekStarts(records); val years = YearGrouping(weeks).eachCount(); val builder = GlucoseWeekView(this, GlucoseAnalysis.buildWeeklyReport(records, GlucoseAnalysis.getPreviousWeekStart()), isMgDl())
        // With no past weeks, an empty-state block filling 65% of the screen height is shown
        // instead of the list.
        if (weeks.isEmpty()) { body.addView(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER; addView(ImageView(this@GlucoseWeeklyReportActivity).apply { setImageResource(R.drawable.ga_ic_week_report); setColorFilter(getColor(R.color.analysis_text_color2)); importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO }, LinearLayout.LayoutParams(builder.toPx(40), builder.toPx(40))); addView(TextView(this@GlucoseWeeklyReportActivity).apply { text = "暂无历史周报"; textSize = 18f; setTextColor(getColor(R.color.analysis_text_color1)); typeface = Typeface.DEFAULT_BOLD }, LinearLayout.LayoutParams(-2,-2).apply { topMargin = builder.toPx(12) }) }, LinearLayout.LayoutParams(-1, (resources.displayMetrics.heightPixels * .65f).toInt())); return }
        var lastYear = -1
        // Only the first historyPage × 12 weeks are shown; with 30 weeks on page 2 that is 24. A
        // year header is added whenever a week's year differs from the previous card's, so weeks
        // of one year must be adjacent to get a single header.
        weeks.take(historyPage * 12).forEach { weekStart ->
            val cal = Calendar.getInstance().apply { timeInMillis = weekStart }; if (lastYear != cal[Calendar.YEAR]) { body.addView(builder.buildYearHeader(cal[Calendar.YEAR], years[cal[Calendar.YEAR]] ?: 0)); lastYear = cal[Calendar.YEAR] }
            // Tapping a card opens this screen in normal mode for that week.
            body.addView(builder.buildRangeCard(weekStart, GlucoseAnalysis.buildWeeklyReport(records, weekStart).records.size) { startActivity(Intent(this, GlucoseWeeklyReportActivity::class.java).putExtra("week", weekStart)) }, LinearLayout.LayoutParams(-1,-2).apply { setMargins(builder.toPx(16),0,builder.toPx(16),builder.toPx(12)) })
        }
        // Relies on the report body sitting directly inside a ScrollView in the inflated layout.
        val scroll = body.parent as ScrollView
        val hasMore = weeks.size > historyPage * 12
        body.addView(TextView(this).apply { text = if (hasMore) "加载更多周报" else "已显示全部周报"; textSize = 12f; gravity = Gravity.CENTER; setTextColor(getColor(R.color.analysis_text_color2)); setPadding(0, builder.toPx(8), 0, builder.toPx(24)); minimumHeight = builder.toPx(44); hasMore.takeIf { it }?.let { setOnClickListener { showNextPage(weeks, scroll) } } }, LinearLayout.LayoutParams(-1, -2))
        // Posted so the saved offset is applied after the new list is laid out.
        scroll.post { scroll.scrollTo(0, historyScroll) }
        // Loads the next page automatically once the bottom of the viewport comes within 100 dp of
        // the end of the list.
        scroll.setOnScrollChangeListener { _, _, y, _, _ -> historyScroll = y; if (hasMore && y + scroll.height >= body.height - builder.toPx(100)) showNextPage(weeks, scroll) }
    }

    /**
     * Does nothing once every week is shown. Otherwise it saves the current scroll before the full
     * redraw so the new page opens at the same position.
     */
    private fun showNextPage(weeks: List<Long>, scroll: ScrollView) = weeks.takeIf { it.size > historyPage * 12 }?.let { historyScroll = scroll.scrollY; historyPage++; renderHistory() }
}
