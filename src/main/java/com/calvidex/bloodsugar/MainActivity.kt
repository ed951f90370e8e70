/*
 * Hosts the app's four main tabs as fragments in a ViewPager and keeps that pager in step with a
 * bottom navigation bar. On launch it either shows a splash ad or jumps straight to a tab, and it
 * routes launch intents from widgets, notifications and the weekly-report deep link to a tab or a
 * follow-up activity. The pager and the bottom bar drive each other through onPageSelected and
 * handleNavigationItem, and currentTab records the last selected tab for the status bar styling
 * and for saved state. EventBus events and onResume refresh a dot badge on the analysis tab. A
 * request counter discards stale background results for that badge.
 */
package com.calvidex.bloodsugar

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import app.binding.ActivityMainBinding

import com.calvidex.bloodsugar.health.HealthMetric
import com.calvidex.bloodsugar.main.analysis.report.ReportSettings
import com.calvidex.bloodsugar.main.home.HomeFragment
import com.calvidex.bloodsugar.main.knowledge.KnowledgeActivity
import com.calvidex.bloodsugar.main.knowledge.KnowledgeCardData
import com.calvidex.bloodsugar.referenceknowledge.KnowledgeDetailActivity
import com.calvidex.bloodsugar.main.settings.SettingsFragment
import com.calvidex.bloodsugar.main.track.HealthRecordEditActivity
import com.calvidex.bloodsugar.main.track.HealthRecordHistoryActivity
import com.calvidex.bloodsugar.main.track.LaunchIntentHolder
import com.calvidex.bloodsugar.main.track.TrackFragment
import com.calvidex.bloodsugar.modules.analysis.AnalysisFragment
import com.calvidex.bloodsugar.modules.analysis.GlucoseWeeklyReportActivity
import com.calvidex.bloodsugar.modules.remind.ReminderManager
import com.calvidex.cnframework.ad.HBExpressAdHelper
import com.calvidex.cnframework.ad.HBInterstitialAdHelper
import com.calvidex.cnframework.ad.HBSplashAdHelper
import com.calvidex.cnframework.analytics.HBAnalytics
import com.calvidex.cnframework.calendar.HBCalendarReminderManager
import com.calvidex.cnframework.mmkv.HBMMKV
import com.calvidex.cnframework.user.HBEventLogout
import com.calvidex.cnframework.user.HBEventUserInfoChanged
import com.calvidex.cnframework.user.HBUserInfoManager

import androidx.core.view.WindowCompat

import glucose.report.BackgroundLoader
import glucose.report.GlucoseRecordsChangedEvent
import glucose.report.WeeklyReportHelper
import glucose.report.WeeklyViewedEvent

import com.gyf.immersionbar.ImmersionBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {
    private lateinit var binding: ActivityMainBinding

    /** tab 与 fragment 下标的映射 */
    private val tabIndexes = mutableMapOf<String, Int>()
    /**
     * Kept in the same order as the indexes stored in tabIndexes, because the adapter serves page
     * N straight from this list.
     */
    private val tabFragments = mutableListOf<Fragment>()

    /**
     * Written only in onPageSelected. It decides dark or light status bar icons and is what
     * onSaveInstanceState stores.
     */
    private var currentTab = "TAB_HOME"
    /**
     * Bumped on every badge refresh. Only the background callback whose captured id still equals
     * this value may touch the badge.
     */
    private var reportRequestCount = 0

    // 双击退出
    private var backPressedOnce = false
    /**
     * Created on the main thread in this activity, so delayed callbacks such as the back-press
     * reset run on the main thread.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent is stored first because the splash decision below asks
        // LaunchIntentHolder.isPending() and ReportSettings.isBlocked().
        LaunchIntentHolder.store(intent)
        ReportSettings.record(intent)

        binding = ActivityMainBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // Registered before any tab work, so events posted while the tabs are being set up still
        // reach this activity.
        EventBus.getDefault().register(this)

        // 初始化 Tab Fragment：优先复用系统重建的 fragment，否则新建；并记录 tab → index
        var index = 0
        (supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:${index}") ?: HomeFragment())
            .also {
                // The tag matches what FragmentPagerAdapter gives a fragment it added, built from
                // the pager id and getItemId. After the activity is recreated, the fragments
                // restored by the manager are reused, so tabFragments holds the instances the
                // adapter will reattach. The indexes come out as home 0, track 1, analysis 2,
                // settings 3.
                tabIndexes["TAB_HOME"] = index++
                tabFragments.add(it)
            }
        (supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:${index}") ?: TrackFragment())
            .also {
                tabIndexes["TAB_TRACK"] = index++
                tabFragments.add(it)
            }
        (supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:${index}") ?: AnalysisFragment())
            .also {
                tabIndexes["TAB_ANALYSIS"] = index++
                tabFragments.add(it)
            }
        (supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:${index}") ?: SettingsFragment())
            .also {
                tabIndexes["TAB_SETTINGS"] = index++
                tabFragments.add(it)
            }

        // init bottom tabs
        binding.viewPager.setAdapter(object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = tabFragments.size
            override fun getItem(position: Int): Fragment = tabFragments[position]
            // Returning the position keeps the ids equal to the index part of the tags looked up
            // above.
            override fun getItemId(position: Int): Long = position.toLong()
            // A fragment that is not in tabFragments reports POSITION_NONE, so the pager drops it.
            // Known fragments keep their list index.
            override fun getItemPosition(item: Any): Int {
                return if (item is Fragment) {
                    val index = tabFragments.indexOf(item)
                    if (index == -1) POSITION_NONE else index
                } else {
                    super.getItemPosition(item)
                }
            }
        })
        // With four tabs the limit is 3, which keeps every page attached.
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT still resumes only the visible one.
        binding.viewPager.setOffscreenPageLimit(tabFragments.size - 1)

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

            override fun onPageSelected(position: Int) {
                // Posted because currentTab is assigned further down in this callback. A direct
                // call would style the status bar for the previous tab.
                binding.viewPager.post {
                    applySystemUi()
                }
                // Dark icons on every tab except track. For example, position 1 (track) gives
                // statusBarDarkFont(false).
                ImmersionBar.with(this@MainActivity)
                    .statusBarDarkFont(position != getTabIndex("TAB_TRACK"))
                    .init()

                when (position) {
                    getTabIndex("TAB_HOME") -> {
                        // Selecting the menu item calls handleNavigationItem, which asks the pager
                        // for the page it already shows. ViewPager treats that as no change, so
                        // the two listeners do not loop.
                        binding.bottomNav.setSelectedItemId(R.id.navigation_home)
                        currentTab = "TAB_HOME"
                    }

                    getTabIndex("TAB_TRACK") -> {
                        binding.bottomNav.setSelectedItemId(R.id.navigation_track)
                        currentTab = "TAB_TRACK"
                    }

                    getTabIndex("TAB_ANALYSIS") -> {
                        binding.bottomNav.setSelectedItemId(R.id.navigation_analysis)
                        currentTab = "TAB_ANALYSIS"
                    }

                    getTabIndex("TAB_SETTINGS") -> {
                        binding.bottomNav.setSelectedItemId(R.id.navigation_settings)
                        currentTab = "TAB_SETTINGS"
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) = Unit
        })

        // menu
        binding.bottomNav.setItemIconTintList(null)
        // Bottom bar taps go through handleNavigationItem to the pager. onPageSelected then
        // updates currentTab.
        binding.bottomNav.setOnNavigationItemSelectedListener { item: MenuItem -> handleNavigationItem(item) }

        // 首次启动上报
        if (HBMMKV.getBoolean("MMKV_MAIN_ACTIVITY_IS_FIRST_TIME_LAUNCH", true)) {
            HBMMKV.putBoolean("MMKV_MAIN_ACTIVITY_IS_FIRST_TIME_LAUNCH", false)
            HBAnalytics.logEvent(this, "app_launch", "app_launch", "main")
        }

        // Settings 预览意图：直接进入 Settings tab
        val fromSettingsPreview = intent.getBooleanExtra("settings_preview", false)

        // 检测是否需要显示广告
        if (!LaunchIntentHolder.isPending() && !ReportSettings.isBlocked()) {
            showSplashAd(intent)
        } else {
            
            // 设置开屏广告状态为已显示
            BSApplication.splashState.isShown = true

            binding.splashAdContainer.visibility = View.GONE
            binding.progressBar.visibility = View.GONE

            // Priority runs settings preview, then pending launch intent, then analysis. For
            // example, a plain intent with settings_preview=true opens page 3.
            binding.viewPager.setCurrentItem(
                when {
                    fromSettingsPreview -> getTabIndex("TAB_SETTINGS")
                    LaunchIntentHolder.isPending() -> getTabIndex("TAB_TRACK")
                    else -> getTabIndex("TAB_ANALYSIS")
                }
            )
            // Runs immediately here because no ad callback will do it.
            handleLaunchIntent(intent)
        }

        // 检查是否是恢复
        savedInstanceState?.getString("selectedTab")?.also {
            // Runs after the tab choice above, so a saved tab wins over it. A name missing from
            // tabIndexes leaves the page unchanged.
            tabIndexes[it]?.apply { binding.viewPager.setCurrentItem(this) }
        }

        HBAnalytics.logEvent(this, "main_viewed", "main_viewed")
    }

    /**
     * Left empty because applySystemUi and ImmersionBar set the status bar per tab.
     */
    override fun setupStatusBar() = Unit

    /**
     * Sets the light-status-bar appearance three ways: ImmersionBar, the decorView flag and
     * WindowCompat's insets controller. On track the light flag is cleared with a bitwise and-not,
     * and on other tabs it is or-ed in.
     */
    private fun applySystemUi() {
        val showStatusBar = currentTab != "TAB_TRACK"
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(showStatusBar).init()
        if (showStatusBar) {
            window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility or
                                                   View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        } else {
            window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility and
                                                   View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
        }
        WindowCompat.getInsetsController(window, window.decorView)?.setAppearanceLightStatusBars(showStatusBar)
    }

    override fun onResume() {
        super.onResume()
        intent?.apply {
            data?.run {
                if (scheme == "bloodsugar" && host == "weekly-report") {
                    // 周报深链：进入血糖周报页
                    binding.viewPager.setCurrentItem(getTabIndex("TAB_ANALYSIS"))
                    startActivity(Intent(this@MainActivity, GlucoseWeeklyReportActivity::class.java))

                    intent?.data = null
                }
            }
        }
        ImmersionBar.with(this).statusBarDarkFont(currentTab != "TAB_TRACK").init()
        refreshWeeklyReportBadge()

        // 清除通知
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Cancels the notifications with ids 1001 and 1002 whenever the activity comes to the
        // foreground.
        notificationManager.cancel(1001)
        notificationManager.cancel(1002)

        // 显示广告
        if (!BSApplication.splashState.isShown) {
            // Covers the case where onCreate neither showed the ad nor marked it shown.
            showSplashAd(null)
        }
    }

    /**
     * super.onNewIntent does not replace getIntent(), so onResume's deep-link check still reads
     * the original intent. Once the splash was shown, a new intent shows the ad again and is
     * handled in its completion callback.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (BSApplication.splashState.isShown) {
            showSplashAd(intent)
        } else {
            handleLaunchIntent(intent)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            applySystemUi()

            // Same once-only MMKV flag pattern as the launch event, triggered by the first window
            // focus.
            if (HBMMKV.getBoolean("MMKV_MAIN_ACTIVITY_IS_FIRST_TIME_FOCUSED", true)) {
                HBMMKV.putBoolean("MMKV_MAIN_ACTIVITY_IS_FIRST_TIME_FOCUSED", false)
                HBAnalytics.logEvent(this, "app_launch", "app_launch", "focused")
            }
        }
    }

    /**
     * Off the home tab, back returns to home. On home, the first press arms backPressedOnce for
     * 3000 ms, and a second press inside that window runs the default back handling. For example,
     * presses at 0 s and 2 s exit, while presses at 0 s and 4 s only show the toast twice.
     */
    override fun onBackPressed() {
        if (binding.viewPager.currentItem != getTabIndex("TAB_HOME")) {
            // 不在首页时回到首页Tab
            binding.viewPager.setCurrentItem(getTabIndex("TAB_HOME"))
            return
        }

        // 在首页
        if (backPressedOnce) {
            super.onBackPressed()
            return
        }

        backPressedOnce = true
        handler.postDelayed({ resetBackPressed() }, 3000)
        Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show()
    }

    /** 获取 Tab 下标 */
    private fun getTabIndex(tab: String): Int = tabIndexes[tab] ?: -1

    /** 切换到指定 Tab，知识 Tab 打开独立页面 */
    fun switchTab(tab: String) {
        // Tabs are changed through the bottom bar, so its listener moves the pager. Knowledge
        // opens its own activity, and an unknown name does nothing. Track resets its fragment
        // before it is shown.
        when (tab) {
            "TAB_SETTINGS" -> binding.bottomNav.setSelectedItemId(R.id.navigation_settings)
            "TAB_HOME" -> binding.bottomNav.setSelectedItemId(R.id.navigation_home)
            "TAB_KNOWLEDGE" -> startActivity(Intent(this, KnowledgeActivity::class.java))
            "TAB_ANALYSIS" -> binding.bottomNav.setSelectedItemId(R.id.navigation_analysis)
            "TAB_TRACK" -> {
                (tabFragments.getOrNull(getTabIndex("TAB_TRACK")) as? TrackFragment)?.reset()
                binding.bottomNav.setSelectedItemId(R.id.navigation_track)
            }
        }
    }

    /** 打开知识详情页 */
    fun openKnowledgeDetail(data: KnowledgeCardData) {
        // The card data travels as the intent extra "EXTRA_KNOWLEDGE_LOCAL_DATA".
        startActivity(Intent(this, KnowledgeDetailActivity::class.java).putExtra("EXTRA_KNOWLEDGE_LOCAL_DATA", data))
    }

    /**
     * Runs after the splash ad, or directly when there is no ad. The start-from extra is removed
     * at the end and a deep link's data is nulled, so the same intent is not routed twice.
     */
    private fun handleLaunchIntent(intent: Intent?) {
        // 检查 Intent extra 参数以确定启动来源
        val startFrom = intent?.getStringExtra("EXTRA_KEY_START_FROM")
        when (startFrom) {
            "EXTRA_VALUE_WIDGET_ENTER", "EXTRA_VALUE_WIDGET_HISTORY_RECORD" -> {
                (tabFragments.getOrNull(getTabIndex("TAB_TRACK")) as? TrackFragment)?.reset()
                // 小组件启动，跳转到 TrackFragment
                binding.viewPager.currentItem = getTabIndex("TAB_TRACK")

                // Only the history-record variant also opens the glucose history list. The plain
                // widget entry stops at the track tab.
                if (startFrom == "EXTRA_VALUE_WIDGET_HISTORY_RECORD") {
                    startActivity(Intent(this, HealthRecordHistoryActivity::class.java)
                                          .putExtra("history_kind", "GLUCOSE")
                    )
                }
            }

            "EXTRA_VALUE_WIDGET_RECORD", "EXTRA_VALUE_ONGOING_NOTIFICATION_RECORD", "EXTRA_VALUE_NORMAL_NOTIFICATION_RECORD" -> {
                (tabFragments.getOrNull(getTabIndex("TAB_TRACK")) as? TrackFragment)?.reset()
                // 小组件或通知启动，跳转到 TrackFragment 并打开记录编辑页
                binding.viewPager.currentItem = getTabIndex("TAB_TRACK")

                // All three record sources open the record editor on top of the track tab.
                startActivity(Intent(this, HealthRecordEditActivity::class.java))
            }
        }

        // Same deep link as in onResume, so a link arriving through onNewIntent or after the ad is
        // also handled here.
        if (intent?.data?.scheme == "bloodsugar" &&
            intent?.data?.host == "weekly-report") {
            // 周报深链：进入血糖周报页
            binding.viewPager.setCurrentItem(getTabIndex("TAB_ANALYSIS"))
            startActivity(Intent(this, GlucoseWeeklyReportActivity::class.java))

            intent?.data = null
        }
        // Cleared on every call, whether or not a source matched.
        intent?.removeExtra("EXTRA_KEY_START_FROM")
    }

    /**
     * Always returns true, so the tapped item shows as selected even when its id matches no
     * branch.
     */
    private fun handleNavigationItem(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.navigation_home -> binding.viewPager.setCurrentItem(getTabIndex("TAB_HOME"))
            R.id.navigation_track -> binding.viewPager.setCurrentItem(getTabIndex("TAB_TRACK"))
            R.id.navigation_analysis -> binding.viewPager.setCurrentItem(getTabIndex("TAB_ANALYSIS"))
            R.id.navigation_settings -> binding.viewPager.setCurrentItem(getTabIndex("TAB_SETTINGS"))
        }

        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // 保存当前选中的 tab
        outState.putString("selectedTab", currentTab)
        // The tab is written before super so it is part of the saved bundle.
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered in onDestroy to match the register in onCreate. The ad helpers are
        // destroyed after it.
        EventBus.getDefault().unregister(this)

        HBExpressAdHelper.destroy()

        HBSplashAdHelper.destroy()
    }

    // 处理字体大小变化（EventBus 事件）
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onEvent(event: FontScaleChangedEvent) {
        // Recreating rebuilds the layout with the new font scale. onSaveInstanceState keeps the
        // selected tab across it.
        recreate()
    }

    // ── Glucose Weekly Report ──

    // 周报已查看：刷新徽章
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onWeeklyViewed(event: WeeklyViewedEvent) {
        refreshWeeklyReportBadge()
    }

    // 血糖记录变化：刷新周报徽章
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onGlucoseRecordsChanged(event: GlucoseRecordsChangedEvent) {
        refreshWeeklyReportBadge()
    }

    // 用户信息（会员状态）变化：刷新周报徽章
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onMemberChanged(event: HBEventUserInfoChanged) {
        refreshWeeklyReportBadge()
    }

    // 登出：刷新周报徽章
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onLoggedOut(event: HBEventLogout) {
        refreshWeeklyReportBadge()
    }

    // 请求序号自增，回调时比较序号，避免旧请求覆盖新结果。
    private fun refreshWeeklyReportBadge() {
        // Each call claims a new id. If calls 5 and 6 overlap, call 5's callback sees 5 != 6 and
        // returns without touching the badge.
        val requestId = ++reportRequestCount

        // 非会员：清除徽章
        if (!HBUserInfoManager.isMemberUser()) {
            // Non-members lose the badge at once. The id bump above also makes any pending member
            // callback return early.
            binding.bottomNav.removeBadge(R.id.navigation_analysis)
            return
        }
        // 后台加载血糖记录，结果回调后再判断“是否存在未浏览的一周”
        BackgroundLoader.runInBackground({ BackgroundLoader.loadGlucoseRecords(HealthMetric.bloodSugar) }) { result ->
            if (isFinishing || isDestroyed || requestId != reportRequestCount) return@runInBackground
            // Membership is checked again because it can change during the load. A failed load
            // yields null and counts as no unviewed week.
            val hasUnviewedWeek = HBUserInfoManager.isMemberUser() &&
                                  result.getOrNull()?.let(WeeklyReportHelper::hasUnviewedWeek) == true

            if (hasUnviewedWeek) {
                val badge = binding.bottomNav.getOrCreateBadge(R.id.navigation_analysis)
                // With the number cleared the badge is drawn as a plain dot in stage_red.
                badge.clearNumber()
                badge.setBackgroundColor(getColor(R.color.stage_red))
                badge.setVisible(true)
            } else {
                // 无新未读周(含空状态)：清除徽章
                binding.bottomNav.removeBadge(R.id.navigation_analysis)
            }
        }
    }

    /**
     * The shown flag is set before loading, so onResume does not start a second ad while this one
     * runs. In both branches the launch intent is handled in the completion callback.
     */
    private fun showSplashAd(intent: Intent?) {
        // 设置开屏广告状态为已显示
        BSApplication.splashState.isShown = true

        if (AdConfig.isSplashEnabled()) {
            // 加载开屏广告，结束后处理启动意图
            HBSplashAdHelper.loadSplashAd(
                this,
                AdConfig.splashAdId(),
                binding.splashAdContainer,
                binding.progressBar,
                { handleLaunchIntent(intent) }   // 广告结束后处理意图
            )

            // 加载插页广告(预加载)
            HBInterstitialAdHelper.loadInterstitialAd(this, AdConfig.interstitialAdId())
        } else {
            // With splash ads disabled, the container and progress bar are hidden and the intent
            // is still handled through the same callback.
            HBSplashAdHelper.hideSplashAdContainer(
                binding.splashAdContainer,
                binding.progressBar,
                { handleLaunchIntent(intent) }
            )
        }
    }

    // 重置双击退出的标志位
    private fun resetBackPressed() {
        // Called 3000 ms after the first back press on home, which ends the double-press window.
        backPressedOnce = false
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                   permissions: Array<out String?>,
                                   grantResults: IntArray) {
        // Reminders are refreshed only for request code 1000 and only when calendar permission is
        // actually granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 日历权限已授予时刷新日历提醒
        if (requestCode == 1000 && HBCalendarReminderManager.isCalendarPermissionsGranted()) {
            ReminderManager.refresh()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for request code 8888 with non-null data are passed to
        // HBUserInfoManager.huaweiLogin.
        super.onActivityResult(requestCode, resultCode, data)

        // 华为帐号登录结果
        if (requestCode == 8888 && data != null) {
            HBUserInfoManager.huaweiLogin(data)
        }
    }
}
