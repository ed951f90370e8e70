/*
 * Shows the glucose analysis tab. On each resume it loads glucose records through
 * BackgroundLoader, builds a weekly report and fills the body layout with an overview card plus
 * calendar and table entry cards. A generation counter and the captured body view drop callbacks
 * that arrive late. A render key skips the rebuild when the report, membership and settings are
 * unchanged. Every navigation passes the membership gate first.
 */
package com.calvidex.bloodsugar.modules.analysis

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.health.GlucoseAnalysis
import com.calvidex.bloodsugar.health.HealthMetric
import com.calvidex.bloodsugar.main.track.GlucoseUnit
import com.calvidex.cnframework.user.HBUserInfoManager
import com.gyf.immersionbar.ImmersionBar
import glucose.report.BackgroundLoader
import glucose.report.WeeklyReportHelper
import app.track.storage.ChartValueFormatter

class AnalysisFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; the load callback compares against it to
     * detect a destroyed or recreated view.
     */
    private var bodyLayout: LinearLayout? = null

    // 当前加载代次：每次 onResume 自增，异步回调若对应旧代次则丢弃
    private var generation = 0

    /** 上次渲染时的数据键；未变化时只刷新未读角标，不重建视图 */
    private var renderedKey: List<Any?>? = null

    // 所有跳转统一先检查会员权益
    private fun startScreen(screenClass: Class<*>) {
        // Does nothing when the host is not a BaseActivity or the fragment is detached, because
        // the gate needs a BaseActivity.
        val act = activity as? BaseActivity ?: return
        // A false answer from the gate stops the navigation, so this path never opens the target
        // screen for a refused user.
        if (!AnalysisMembershipGate.requireMembership(act)) return
        startActivity(Intent(act, screenClass))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.ga_fragment_glucose_analysis, container, false)
        bodyLayout = view.findViewById(R.id.analysisBody)
        return view
    }

    override fun onDestroyView() {
        // Clearing the key forces a full rebuild into the next view, whose body starts empty, and
        // bumping generation invalidates any load still pending for the old view.
        renderedKey = null
        generation++
        bodyLayout = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        ImmersionBar.with(this).statusBarDarkFont(true)
            .init()

        val act = activity as? BaseActivity ?: return
        val body = bodyLayout ?: return
        // Each resume takes a new number; two quick resumes get 1 and 2, and only the callback
        // holding 2 may render.
        val gen = ++generation

        BackgroundLoader.runInBackground(
            action = {
                BackgroundLoader.loadGlucoseRecords(
                    HealthMetric.bloodSugar, )
            }, result = { result ->
                // 视图已销毁/替换或代次过期则丢弃回调
                val currentBody = bodyLayout ?: return@runInBackground
                if (!isAdded || currentBody !== body || gen != generation) return@runInBackground
                if (result.isSuccess) {
                    // getOrThrow cannot throw here because isSuccess was checked just above.
                    val list = result.getOrThrow()
                    val isMember = HBUserInfoManager.isMemberUser()
                    // Non-members get a report built from an empty list, so the cards under the
                    // lock overlay show no real values.
                    val records = if (isMember) list else emptyList()
                    val currentWeekStart = GlucoseAnalysis.getPreviousWeekStart()
                    val weeklyReport = GlucoseAnalysis.buildWeeklyReport(
                        records, currentWeekStart
                    )
                    // 报告数据、会员状态与设置共同组成渲染键
                    val key = listOf(weeklyReport, isMember, RangeSettingsCollector.collectSettings(act))
                    // Unread state reads the unfiltered list and is always false for non-members.
                    val hasNewReport = isMember && WeeklyReportHelper.hasUnviewedWeek(list)
                    // List equality compares each element with equals, so a rebuild happens only
                    // when the report, membership or collected settings differ from the last
                    // render.
                    if (key == renderedKey) {
                        // 渲染键未变：仅更新未读角标
                        currentBody.findViewById<View>(R.id.weeklyUnreadBadge)?.visibility = if (hasNewReport) View.VISIBLE else View.GONE
                        return@runInBackground
                    }
                    // The body is emptied first so that repeated renders do not stack cards.
                    currentBody.removeAllViews()
                    // useMgDl is true only when the formatter's stored unit equals the MG_DL code.
                    val overviewCard =
                            GlucoseWeekView(
                                act, weeklyReport, useMgDl = ChartValueFormatter.getUnit() == GlucoseUnit.MG_DL.code, lightSurface = true
                            ).run { buildOverviewCard(
                                    showUnread = hasNewReport) { startScreen(GlucoseWeeklyReportActivity::class.java) } }
                    (overviewCard.layoutParams as LinearLayout.LayoutParams).bottomMargin =
                        0
                    // The cast above requires the card to carry LinearLayout.LayoutParams.
                    currentBody.addView(overviewCard)

                    // 日历与记录表入口卡片
                    for ((layoutRes, destination) in listOf(
                        R.layout.ga_layout_glucose_analysis_calendar to BloodSugarCalendarActivity::class.java,
                        R.layout.ga_layout_glucose_analysis_report to BloodSugarTableActivity::class.java
                    )) {
                        // Inflated against the body without attaching, so the layout file's params
                        // are kept, then added explicitly.
                        val pairCard = layoutInflater.inflate(layoutRes, currentBody, false)
                        pairCard.setOnClickListener { startScreen(destination) }
                        currentBody.addView(pairCard)
                    }
                    // 根据是否会员控制遮罩可见性与点击解锁入口

                    view?.findViewById<View>(R.id.analysisMembershipLockOverlay)?.visibility =
                        if (isMember) View.GONE else View.VISIBLE
                    // The gate's result is ignored here; this fragment redraws only on its next
                    // onResume.
                    view?.findViewById<View>(R.id.analysisMembershipUnlockButton)
                        ?.setOnClickListener { AnalysisMembershipGate.requireMembership(act) }
                    // Stored only after a complete successful rebuild, so a failed load keeps the
                    // previous key and views.
                    renderedKey = key
                    // 分析主体锁定时整组对无障碍隐藏
                    currentBody.importantForAccessibility = if (isMember) View.IMPORTANT_FOR_ACCESSIBILITY_AUTO else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                }
                if (result.isFailure) {
                    // On failure the current views stay as they were and only a toast appears.
                    Toast.makeText(act, "加载失败，请稍后重试", Toast.LENGTH_SHORT)
                        .show()
                }
            })
    }
}
