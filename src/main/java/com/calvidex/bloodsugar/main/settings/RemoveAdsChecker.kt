package com.calvidex.bloodsugar.main.settings

import android.app.Activity
import app.rate.WeixinLoginDialog
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.modules.removead.RemoveAdsActivity
import com.calvidex.cnframework.HBApplication
import com.calvidex.cnframework.user.HBUserInfoManager

object RemoveAdsChecker {

    /**
     * Always false, so checkAccess never skips its checks.
     */
    fun isExempt(activity: Activity): Boolean = false

    /**
     * Returns true when [activity] may proceed to the target screen. An exempt
     * activity always may. When [requireLogin] is set, a non-member is sent to
     * [RemoveAdsActivity] and a member who is not logged in gets the login
     * dialog for the channel; both cases return false.
     */
    fun checkAccess(activity: BaseActivity, requireLogin: Boolean, from: String): Boolean {
        if (isExempt(activity)) return true
        // Membership is checked before login, so a logged-out non-member sees RemoveAdsActivity
        // rather than a login dialog.
        if (requireLogin && !HBUserInfoManager.isMemberUser()) {
            RemoveAdsActivity.start(activity, from)
            return false
        }
        if (requireLogin && !HBUserInfoManager.isLogin()) {
            // Only the "huawei" channel gets HuaweiLoginAlert. Any other channel id gets
            // WeixinLoginDialog.
            val dialog = if (HBApplication.channelId == "huawei") {
                HuaweiLoginAlert(activity)
            } else {
                WeixinLoginDialog(activity)
            }
            activity.showDialog(dialog)
            return false
        }
        return true
    }
}
