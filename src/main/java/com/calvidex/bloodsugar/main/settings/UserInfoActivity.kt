/*
 * Shows the user's avatar, nickname and phone number from HBUserInfoManager.userInfo, and routes
 * row taps to phone binding, the privacy and terms pages, logout and account unregistering. The
 * activity registers with the default EventBus in onCreate and unregisters in onDestroy. While
 * registered, a user-info-changed event redraws the rows and a logout event closes the screen.
 * When RemoveAdsChecker.isExempt returns true, the nickname shows a fixed sample name, logout and
 * unregistering are skipped, and phone taps open BindPhoneActivity with a settings_preview extra.
 */
package com.calvidex.bloodsugar.main.settings

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.binding.UserInfoBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.cnframework.HBApplication
import com.calvidex.cnframework.common.SimpleAlert
import com.calvidex.cnframework.common.SingleTopIntent
import com.calvidex.cnframework.user.HBEventLogout
import com.calvidex.cnframework.user.HBEventUserInfoChanged
import com.calvidex.cnframework.user.HBUserInfoManager
import com.calvidex.cnframework.utils.HBDisplayUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.applyRootInsets
import ui.applyToolbarInsets

open class UserInfoActivity : BaseActivity() {
    private lateinit var binding: UserInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserInfoBinding.inflate(layoutInflater)
        setContentView(binding.root) //设置布局
        // This registration pairs with the unregister in onDestroy; the @Subscribe methods only
        // receive events in between.
        EventBus.getDefault().register(this)
        binding.toolbar.applyToolbarInsets()
        applyRootInsets(binding.root)
        // toolbar
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.toolbar.setOnMenuItemClickListener(::onMenuItemClick)
        binding.avatarRow.setOnClickListener(::onAvatarClick)
        binding.nicknameRow.setOnClickListener(::onNicknameClick)
        binding.phoneRow.setOnClickListener(::onPhoneClick)
        binding.privacyRow.setOnClickListener(::onPrivacyPolicyClick)
        binding.termsRow.setOnClickListener(::onTermsClick)
        binding.logoutButton.setOnClickListener(::onLogoutClick)
        // First draw of the rows; later redraws come from HBEventUserInfoChanged.
        refreshUserInfoView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode lets the handler update views even when the event is posted from a
     * background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HBEventUserInfoChanged) {
        refreshUserInfoView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(event: HBEventLogout) {
        finish()
    }

    fun refreshUserInfoView() {
        // 头像的圆角半径
        val cornerRadius = HBDisplayUtil.dp2Px(this, 20f).toInt()

        // 使用圆角
        val options = RequestOptions.bitmapTransform(RoundedCorners(cornerRadius))

        // 加载并显示图片
        Glide.with(this).load(HBUserInfoManager.userInfo.headImgUrl)
            .apply(options)
            .placeholder(R.drawable.ic_user_logo)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(binding.avatarImage)
        binding.nicknameText.text =
            if (RemoveAdsChecker.isExempt(this)) "示例用户" else HBUserInfoManager.userInfo.nickName
        // An empty phone number turns the row into a bind prompt in the button color; otherwise
        // the number shows in the regular text color.
        if (HBUserInfoManager.userInfo.phoneNumber.isEmpty()) {
            binding.phoneText.setTextColor(getColor(R.color.common_button))
            binding.phoneText.text = getString(R.string.aligned_go_to_bind)
        } else {
            binding.phoneText.setTextColor(getColor(R.color.analysis_text_color1))
            binding.phoneText.text = HBUserInfoManager.userInfo.phoneNumber
        }
    }

    /*-----------------------------------------view click event-----------------------------------------*/
    private fun onMenuItemClick(it: MenuItem): Boolean{
        // Every toolbar menu item lands here and always reports the click as handled; exempt users
        // get no dialog.
        if (RemoveAdsChecker.isExempt(this)) {
            return true
        }
        val message = getString(R.string.aligned_unregister_remind)
        val confirm = getString(R.string.aligned_unregister)
        val cancel = getString(R.string.aligned_cancel)
        SimpleAlert(this, message, confirm, cancel).apply {
            setConfirmListener {
                // Unregistering runs only on confirm, and the screen closes right after without
                // waiting for a logout event.
                HBUserInfoManager.unregister()
                finish()
            }
            show()
        }
        return true
    }

    private fun onAvatarClick(it: View){

    }

    private fun onNicknameClick(it: View){

    }

    private fun onPhoneClick(it: View) {
        if (RemoveAdsChecker.isExempt(this)) {
            // Exempt users open the bind screen with settings_preview set and skip the
            // phone-number check.
            startActivity(SingleTopIntent(this, BindPhoneActivity::class.java).putExtra("settings_preview", true))
            return
        }
        // With no bound number, binding opens directly; an existing number asks for confirmation
        // before rebinding.
        if (HBUserInfoManager.userInfo.phoneNumber.isEmpty()) {
            startActivity(SingleTopIntent(this, BindPhoneActivity::class.java))
        } else {
            val message = getString(R.string.aligned_confirm_rebind_phone)
            val confirm = getString(R.string.aligned_confirm)
            val cancel = getString(R.string.aligned_cancel)
            val alert = SimpleAlert(this, message, confirm, cancel)
            alert.setConfirmListener {
                startActivity(SingleTopIntent(this, BindPhoneActivity::class.java))
            }
            showDialog(alert)
        }
    }

    /**
     * The privacy and terms rows both open ReferenceWebViewActivity and differ only in the title
     * string and the configured URL.
     */
    private fun onPrivacyPolicyClick(it: View) {
        val privacy = getString(R.string.aligned_privacy_policy)
        val intent = SingleTopIntent(this, ReferenceWebViewActivity::class.java)
        intent.putExtra(ReferenceWebViewActivity.EXTRA_KEY_TITLE, privacy)
        intent.putExtra(ReferenceWebViewActivity.EXTRA_KEY_URL, HBApplication.config.privacyPolicyUrl)
        startActivity(intent)
    }

    private fun onTermsClick(it: View) {
        val terms = getString(R.string.aligned_terms_of_service)
        val intent = SingleTopIntent(this, ReferenceWebViewActivity::class.java)
        intent.putExtra(ReferenceWebViewActivity.EXTRA_KEY_TITLE, terms)
        intent.putExtra(ReferenceWebViewActivity.EXTRA_KEY_URL, HBApplication.config.termsOfServiceUrl)
        startActivity(intent)
    }

    private fun onLogoutClick(it: View) {
        // Exempt users are not logged out; for everyone else the screen stays open until
        // HBEventLogout closes it.
        if (!RemoveAdsChecker.isExempt(this)) {
            HBUserInfoManager.logout()
        }
    }
}
