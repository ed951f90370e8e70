/*
 * Builds the settings screen: it inflates the settings layout, wires each row to an activity,
 * dialog or sheet, and logs analytics for most taps. The profile header is rebuilt in
 * refreshProfileHeader, which runs on view creation, on each resume and on login, logout and
 * user-info events from EventBus. Two switches mirror real system state: the ongoing-notification
 * switch and the weekly-report calendar switch. syncSwitchStates, the ignoreSwitchEvents flag and
 * the weeklyReminderPending flag keep the switches from feeding back into their own listeners.
 * onAttach must run first because every handler reads activity; EventBus registration in
 * onViewCreated is paired with unregistration in onDestroyView.
 */
package com.calvidex.bloodsugar.main.settings

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.settings.widget.WidgetSettingActivity
import com.calvidex.bloodsugar.modules.remind.RemindNotifications
import com.calvidex.bloodsugar.modules.remind.measure.BPMeasureRemindActivity
import com.calvidex.bloodsugar.modules.remind.pill.PillRemindActivity
import com.calvidex.bloodsugar.modules.removead.RemoveAdsActivity
import com.calvidex.cnframework.HBApplication
import com.calvidex.cnframework.analytics.HBAnalytics
import com.calvidex.cnframework.calendar.HBCalendarReminderManager
import com.calvidex.cnframework.common.SimpleAlert
import com.calvidex.cnframework.common.SingleTopIntent
import com.calvidex.cnframework.user.HBEventLogin
import com.calvidex.cnframework.user.HBEventLogout
import com.calvidex.cnframework.user.HBEventUserInfoChanged
import com.calvidex.cnframework.user.HBUserInfoManager
import com.calvidex.cnframework.utils.HBNotificationUtil
import com.calvidex.cnframework.weixin.WXManager
import databinding.FragmentSettingsBinding
import app.rate.RateAlertDialog
import dialog.TextSizeDialog
import app.rate.WeixinLoginDialog
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingsFragment : Fragment() {

    private var binding: FragmentSettingsBinding? = null
    /**
     * Throws if the view is gone; methods that can run outside the view's lifetime (event
     * handlers, async callbacks) check binding for null before touching bd.
     */
    private val bd get() = binding!!
    /**
     * Set in onAttach. The host is MainActivity; only its BaseActivity side is used here.
     */
    private lateinit var activity: BaseActivity
    /**
     * Raised only while syncSwitchStates writes isChecked, because setting isChecked fires the
     * change listeners; without it a sync would be taken as a user toggle and re-run the
     * permission or persistence logic.
     */
    private var ignoreSwitchEvents = false
    /**
     * True while a calendar update is running; it blocks a second update and makes the weekly
     * switch listener ignore changes until the callback clears it.
     */
    private var weeklyReminderPending = false

    /**
     * Registered as a field initializer, so the contract exists before the fragment starts, which
     * the Activity Result API requires. The request comes from the weekly-report permission alert.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        val granted = permissions.values.isNotEmpty() && permissions.values.all { it }
        if (!granted) {
            // On denial the switch is reset to the actual calendar state, undoing the user's tap.
            syncSwitchStates()
            return@registerForActivityResult
        }
        updateWeeklyReminder(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast fails with ClassCastException if the host is not a BaseActivity.
        activity = context as BaseActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return bd.root
    }

    override fun onDestroyView() {
        // Pairs with the register call in onViewCreated, so a recreated view registers again
        // without a duplicate subscription.
        EventBus.getDefault().unregister(this)
        binding = null
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HBEventLogin) {
        refreshProfileHeader()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HBEventUserInfoChanged) {
        refreshProfileHeader()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HBEventLogout) {
        refreshProfileHeader()
    }

    override fun onResume() {
        super.onResume()
        // Resyncs the switches because the user may have changed notification or calendar
        // permissions in system settings while away.
        syncSwitchStates()
        refreshProfileHeader()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()

        HBAnalytics.logEvent(activity, "settings_fragment", "viewed")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registration happens only after the binding exists, so subscriber callbacks have a view
        // to update.
        EventBus.getDefault().register(this)

        val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        bd.versionText.text = String.format(activity.getString(R.string.version), version)

        bd.userInfoLayout.setOnClickListener { onUserInfoClick(it) }

        bd.measureRemindItem.setOnClickListener { onMeasureRemindClick(it) }
        bd.pillRemindItem.setOnClickListener { onPillRemindClick(it) }
        bd.bpRangeItem.setOnClickListener { onBpRangeClick(it) }
        bd.textSizeItem.setOnClickListener { onTextSizeClick(it) }
        bd.chartSettingsItem.setOnClickListener { onChartSettingsClick(it) }
        bd.widgetSettingItem.setOnClickListener { onWidgetSettingClick(it) }
        bd.glucoseRangeItem.setOnClickListener { onGlucoseRangeClick(it) }

        bd.backupItem.setOnClickListener { onBackupClick(it) }
        bd.restoreItem.setOnClickListener { onRestoreClick(it) }
        bd.exportItem.setOnClickListener { onExportClick(it) }
        bd.importItem.setOnClickListener { onImportClick(it) }
        // Runs before the listeners are attached, so the first write of the real state cannot
        // trigger them.
        syncSwitchStates()
        bd.notificationSwitch.setOnCheckedChangeListener { buttonView, isChecked -> onNotificationSwitchChanged(buttonView, isChecked) }
        bd.weeklyReportSwitch.setOnCheckedChangeListener { buttonView, isChecked -> onWeeklyReportSwitchChanged(buttonView, isChecked) }

        bd.rateItem.setOnClickListener { onRateClick(it) }
        bd.shareItem.setOnClickListener { onShareClick(it) }

        // Both views start hidden; refreshProfileHeader keeps headerBadgeView hidden in both of
        // its branches.
        bd.headerBadgeView.visibility = View.GONE
        bd.extraEntryView.visibility = View.GONE

        bd.customerServiceItem.setOnClickListener { onCustomerServiceClick(it) }
        bd.socialMediaItem.setOnClickListener { onSocialMediaClick(it) }
        bd.privacyPolicyItem.setOnClickListener { onPrivacyPolicyClick(it) }

        refreshProfileHeader()
    }

    private fun refreshProfileHeader() {
        // Events and onResume can arrive when no view exists, so a missing binding ends the
        // refresh.
        if (binding == null) return

        val user = HBUserInfoManager
        if (user.isLogin()) {
            val avatarUrl = user.userInfo.headImgUrl
            Glide.with(this).load(avatarUrl).placeholder(R.drawable.ic_user_logo).diskCacheStrategy(DiskCacheStrategy.ALL).into(bd.avatarImage)

            bd.nickNameText.text = user.userInfo.nickName
        } else {
            bd.avatarImage.setImageResource(R.drawable.ic_user_logo)
            bd.nickNameText.text = resources.getString(R.string.click_login)
        }
        val removeAds = RemoveAdsChecker.isExempt(activity)
        // A preview page can ask for the member header to be shown regardless of the real account
        val memberPreview = removeAds && activity.intent.getBooleanExtra("member_header_preview", false)
        val showMemberHeader = memberPreview || (user.isLogin() && user.isMemberUser())
        // The cast assumes the header's parent supplies margin layout params. A member header gets
        // 16dp of bottom margin converted to pixels (48px at density 3.0); otherwise the margin is
        // 0.
        val layoutParams = bd.userInfoLayout.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = if (showMemberHeader) {
            (16 * resources.displayMetrics.density).toInt()
        } else {
            0
        }
        bd.userInfoLayout.layoutParams = layoutParams

        if (showMemberHeader) {
            if (memberPreview) {
                // In preview the nickname written above is replaced with a fixed label.
                bd.nickNameText.text = "\u8bbe\u8ba1\u6f14\u793a \u00b7 \u4f1a\u5458\u7528\u6237"
            }
            bd.headerBadgeView.visibility = View.GONE
            bd.memberCard.visibility = View.VISIBLE
            // Preview and memberType 1 both show a fixed label instead of a day count.
            if (memberPreview || user.userInfo.memberType == 1) {
                bd.memberDaysText.text = "\u7ec8\u8eab\u4f1a\u5458"
            } else {
                // Integer division truncates the remaining milliseconds to whole days, and one is
                // added before display. With 36 hours left, left is 1 and the text starts with 2.
                val left = (user.userInfo.memberExpiredDate - System.currentTimeMillis()) / (24 * 60 * 60 * 1000)
                bd.memberDaysText.text = "${left + 1}\u5929"
            }
            // Members get the member card as their tap target and the remove-ads row is hidden
            // with its listener cleared; non-members get the reverse, so only the visible entry
            // responds.
            bd.memberCard.setOnClickListener { onPlusIconClick(it) }
            bd.removeAdItem.visibility = View.GONE
            bd.removeAdItem.setOnClickListener(null)
        } else {
            bd.headerBadgeView.visibility = View.GONE
            bd.memberCard.visibility = View.GONE
            bd.removeAdItem.visibility = View.VISIBLE
            bd.removeAdItem.setOnClickListener { onRemoveAdClick(it) }
            // With a font scale above 1 the remove-ads hint is hidden; at scale 1 or below it
            // shows.
            if (BaseActivity.fontScale > 1f) {
                bd.removeAdHintView.visibility = View.GONE
            } else {
                bd.removeAdHintView.visibility = View.VISIBLE
            }
        }
    }

    private fun onPlusIconClick(view: View) {
        RemoveAdsActivity.start(activity, "setting_plus_icon")
    }

    private fun onRemoveAdClick(view: View) {
        RemoveAdsActivity.start(activity, "setting_remove_ad")
    }

    private fun onUserInfoClick(view: View) {
        val isLogin = HBUserInfoManager.isLogin()
        if (isLogin) {
            startActivity(SingleTopIntent(activity, UserInfoActivity::class.java))
            HBAnalytics.logEvent(activity, "settings_fragment", "show_user_info")
        } else {
            // The application channel id decides which login dialog is shown; every other channel
            // gets WeixinLoginDialog.
            if (HBApplication.channelId == "huawei") {
                activity.showDialog(HuaweiLoginAlert(activity))
            } else {
                activity.showDialog(WeixinLoginDialog(activity))
            }
            HBAnalytics.logEvent(activity, "settings_fragment", "login_clicked")
        }

    }

    private fun onMeasureRemindClick(view: View) {
        // The exemption flag is forwarded as reminder_preview so the reminder screen receives the
        // same preview state as this page.
        startActivity(SingleTopIntent(activity, BPMeasureRemindActivity::class.java).putExtra("reminder_preview", RemoveAdsChecker.isExempt(activity)))
        HBAnalytics.logEvent(activity, "settings_fragment", "remind_measure_clicked")
    }

    private fun onPillRemindClick(view: View) {
        startActivity(SingleTopIntent(activity, PillRemindActivity::class.java).putExtra("reminder_preview", RemoveAdsChecker.isExempt(activity)))
        HBAnalytics.logEvent(activity, "settings_fragment", "remind_pill_clicked", "vip")
    }

    private fun onBpRangeClick(view: View) {
        // Range, widget, glucose and data screens receive the exemption flag under the
        // settings_preview key.
        startActivity(SingleTopIntent(activity, SettingBPRangeActivity::class.java).putExtra("settings_preview", RemoveAdsChecker.isExempt(activity)))
        HBAnalytics.logEvent(activity, "settings_fragment", "setting_bp_range", "vip")
    }

    private fun onTextSizeClick(view: View) {
        val dialog = TextSizeDialog(activity, RemoveAdsChecker.isExempt(activity))
        activity.showDialog(dialog)
        HBAnalytics.logEvent(activity, "settings_fragment", "setting_text_size")
    }

    private fun onChartSettingsClick(view: View) {
        ChartSettingsSheet.show(activity)
    }

    private fun onWidgetSettingClick(view: View) {
        startActivity(SingleTopIntent(activity, WidgetSettingActivity::class.java).putExtra("settings_preview", RemoveAdsChecker.isExempt(activity)))
    }

    private fun onGlucoseRangeClick(view: View) {
        startActivity(SingleTopIntent(activity, GlucoseRangeSettingsActivity::class.java).putExtra("settings_preview", RemoveAdsChecker.isExempt(activity)))
    }

    /**
     * Each data row passes its own fixed label to chooseDataOperation, which uses it for the
     * access check, the dialog title and the intent extra.
     */
    private fun onBackupClick(view: View) { chooseDataOperation("\u4e91\u7aef\u5907\u4efd") }
    private fun onRestoreClick(view: View) { chooseDataOperation("\u4e91\u7aef\u6062\u590d") }
    private fun onExportClick(view: View) { chooseDataOperation("\u5bfc\u51fa\u6587\u4ef6") }
    private fun onImportClick(view: View) { chooseDataOperation("\u5bfc\u5165\u8bb0\u5f55") }

    private fun onNotificationSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (ignoreSwitchEvents) return
        // Exempt users get the switch snapped back to the real state and a toast, and no setting
        // changes.
        if (RemoveAdsChecker.isExempt(activity)) {
            syncSwitchStates()
            showDemoToast()
            return
        }
        // Turning the switch on without system notification permission reverts the switch and
        // offers the system notification settings. The switch stays off until onResume resyncs it
        // after the user returns.
        if (isChecked && !HBNotificationUtil.isNotificationEnable(activity)) {
            syncSwitchStates()
            activity.showDialog(
                PermissionRequestAlert(
                    activity,
                    getString(R.string.aligned_setting_ongoing_notification_title),
                    getString(R.string.aligned_setting_ongoing_notification_desc)
                ) {
                    if (it) {
                        HBNotificationUtil.startNotificationSetting(activity)
                    }
                }
            )
        } else {
            // Reached when turning off, or turning on with permission already granted; only then
            // is the ongoing preference stored.
            RemindNotifications.setOngoingEnabled(isChecked)
        }
    }

    private fun onWeeklyReportSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (ignoreSwitchEvents || weeklyReminderPending) return
        if (RemoveAdsChecker.isExempt(activity)) {
            syncSwitchStates()
            showDemoToast()
            return
        }
        // Enabling without calendar permission reverts the switch and, if the alert is confirmed,
        // requests read and write calendar permission; a grant flows through permissionLauncher
        // into updateWeeklyReminder(true).
        if (isChecked && !HBCalendarReminderManager.isCalendarPermissionsGranted()) {
            syncSwitchStates()
            activity.showDialog(
                PermissionRequestAlert(
                    activity,
                    getString(R.string.aligned_setting_week_report_calendar_title),
                    getString(R.string.aligned_setting_week_report_calendar_desc)
                ) {
                    if (it) {
                        permissionLauncher.launch(
                            arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                        )
                    }
                }
            )
        } else {
            updateWeeklyReminder(isChecked)
        }
    }

    private fun onRateClick(view: View) {
        val dialog = RateAlertDialog(activity)
        activity.showDialog(dialog)
        HBAnalytics.logEvent(activity, "settings_fragment", "rate")
    }

    private fun onShareClick(view: View) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_with_family))
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            String.format(
                activity.getString(R.string.share_with_friend_content),
                activity.getString(R.string.app_name)
            )
        )
        // Intent.createChooser shows the system share sheet titled with the same string used as
        // the subject.
        activity.startActivity(
            Intent.createChooser(
                shareIntent,
                activity.getString(R.string.share_with_family)
            )
        )
        HBAnalytics.logEvent(activity, "settings_fragment", "share")
    }

    private fun onCustomerServiceClick(view: View) {
        openCustomerService()
    }

    private fun onSocialMediaClick(view: View) {
        val dialog = SocialMediaSheetDialog(activity, getString(R.string.aligned_select_social_media))
        // The sheet's callback stores whichever option the user picks through SocialMediaManager.
        dialog.setCallback { SocialMediaManager.setSelected(activity, it) }
        activity.showDialog(dialog)
    }

    private fun onPrivacyPolicyClick(view: View) {
        val intent = SingleTopIntent(activity, ReferenceWebViewActivity::class.java)
        intent.putExtra("EXTRA_KEY_TITLE", activity.getString(com.calvidex.cnframework.R.string.privacy_policy))
        intent.putExtra("EXTRA_KEY_URL", HBApplication.config.privacyPolicyUrl)
        activity.startActivity(intent)
        HBAnalytics.logEvent(activity, "settings_fragment", "policy")
    }

    private fun openCustomerService() {
        val dialog = SimpleAlert(activity, getString(R.string.aligned_start_wechat), getString(R.string.confirm), getString(R.string.cancel)).apply {
            setConfirmListener {
                // For exempt users the confirm button only closes the alert; otherwise the chat
                // opens only when WXManager reports it enabled.
                if (RemoveAdsChecker.isExempt(activity)) {
                    return@setConfirmListener
                }
                if (WXManager.isCustomerServiceChatEnable()) {
                    WXManager.openCustomerServiceChat()
                }
            }
        }
        activity.showDialog(dialog)
    }

    private fun showDemoToast() {
        Toast.makeText(activity, "演示页面不会修改设置", Toast.LENGTH_SHORT).show()
    }

    private fun chooseDataOperation(operationName: String) {
        // The second argument is true only for the two labels compared against here. The unlock
        // key comes from SettingsDataActivity based on the same label. A false result from
        // checkAccess stops the flow before any dialog appears.
        if (!RemoveAdsChecker.checkAccess(
                activity,
                operationName == "云端备份" || operationName == "云端恢复",
                SettingsDataActivity.unlockSettingKey(operationName)
            )
        ) {
            return
        }
        // Three labels map to their own titles; any other label, including the restore label, gets
        // the restore title.
        val titleRes = when (operationName) {
            "云端备份" -> R.string.aligned_select_backup_data_type
            "导出文件" -> R.string.aligned_select_export_data_type
            "导入记录" -> R.string.aligned_select_import_data_type
            else -> R.string.aligned_select_restore_data_type
        }
        // The chosen record type's enum name travels as data_kind together with the operation
        // label, so SettingsDataActivity receives both the action and the record type.
        RecordTypeDialogHelper.showRecordTypeDialog(
            activity,
            getString(titleRes)
        ) { kind ->
            startActivity(
                SingleTopIntent(activity, SettingsDataActivity::class.java)
                    .putExtra("data_action", operationName)
                    .putExtra("data_kind", kind.name)
                    .putExtra("settings_preview", RemoveAdsChecker.isExempt(activity))
            )
        }
    }

    // Updates the switches without triggering their change listeners
    private fun syncSwitchStates() {
        if (binding == null) return
        ignoreSwitchEvents = true
        // The switch is on only when system notifications are enabled and the ongoing preference
        // is set; either one missing shows it off.
        bd.notificationSwitch.isChecked = HBNotificationUtil.isNotificationEnable(activity) && RemindNotifications.isOngoingEnabled()
        // The weekly switch is on only when calendar permission is granted and the week-report
        // calendar is ready.
        bd.weeklyReportSwitch.isChecked = HBCalendarReminderManager.isCalendarPermissionsGranted() && ReminderCalendarManager.isWeekReportCalendarReady()
        ignoreSwitchEvents = false
    }

    private fun updateWeeklyReminder(enabled: Boolean) {
        // A missing view or an update already in flight drops the request, so double taps or a
        // permission result during an update start no second call.
        if (binding == null || weeklyReminderPending) return
        weeklyReminderPending = true
        // Disabling the switch blocks taps until createCalendarAsync calls back.
        bd.weeklyReportSwitch.isEnabled = false
        ReminderCalendarManager.createCalendarAsync(enabled) { ok ->
            weeklyReminderPending = false
            // The callback can arrive after the view is destroyed, so it uses the nullable
            // binding; syncSwitchStates then shows whatever state the calendar really reached.
            binding?.weeklyReportSwitch?.isEnabled = true
            syncSwitchStates()
            // The toast needs an attached fragment; a callback after detach skips it.
            if (isAdded) {
                Toast.makeText(
                    activity,
                    if (ok) {
                        // The message depends on both the result and the requested direction:
                        // success on and success off each have their own text, and any failure
                        // shows a single message.
                        if (enabled) "\u5df2\u5f00\u542f\u6bcf\u5468\u4e00 10:00 \u5468\u62a5\u63d0\u9192" else "\u5df2\u5173\u95ed\u5468\u62a5\u63d0\u9192"
                    } else {
                        "\u63d0\u9192\u8bbe\u7f6e\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u65e5\u5386\u6743\u9650"
                    },
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
