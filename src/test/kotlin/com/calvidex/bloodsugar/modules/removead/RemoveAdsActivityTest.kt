/*
 * Drives the remove-ads purchase screen and RemoveAdsChecker under Robolectric the way a user
 * would. Each test opens RemoveAdsActivity through open() and clicks views by id. It then checks
 * the latest dialog, the next started activity, a toast awaited with awaitToast, or the login and
 * membership flags of HBUserInfoManager. Login state and HBApplication.channelId are shared by
 * every test in the process, so a test that signs in or switches channel relies on reset() to undo
 * it afterwards.
 */
package com.calvidex.bloodsugar.modules.removead

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import app.rate.WeixinLoginDialog
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.awaitToast
import com.calvidex.bloodsugar.main.settings.HuaweiLoginAlert
import com.calvidex.bloodsugar.main.settings.RemoveAdsChecker
import com.calvidex.bloodsugar.signIn
import com.calvidex.bloodsugar.signOut
import com.calvidex.cnframework.HBApplication
import com.calvidex.cnframework.user.HBUserInfoManager
import com.calvidex.cnframework.user.UserInfo
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.calvidex.cnframework.R as FR

@RunWith(RobolectricTestRunner::class)
class RemoveAdsActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun noAnimations() {
        // the device setting "animations off": the purchase button's pulse loops only while animators run
        ValueAnimator.setDurationScale(0f)
    }

    @After
    fun reset() {
        // The duration scale is static, so it is put back to 1 for whatever runs next in the same
        // process.
        ValueAnimator.setDurationScale(1f)
        // Runs after every test, so the signIn of one test does not carry over into the next.
        signOut()
        // Undoes the Huawei test's channel so the next test sees "official" again.
        HBApplication.channelId = "official"
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and take
     * clicks. The "from" extra names where the screen was opened from, as checkAccess does below
     * with its tag.
     */
    private fun open() = Robolectric.buildActivity(RemoveAdsActivity::class.java,
        Intent(app, RemoveAdsActivity::class.java).putExtra("from", "test")).setup().get()

    @Test
    fun aLoggedOutUserIsAskedToLogInAndTheFailedLoginLeavesThemLoggedOut() {
        val activity = open()
        activity.findViewById<android.view.View>(R.id.purchaseButtonLayout).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Logged out on the default channel, buying first asks for a WeChat login.
        assertTrue(dialog is WeixinLoginDialog)

        dialog.findViewById<android.view.View>(R.id.loginTextView).performClick()
        assertEquals(app.getString(FR.string.weixin_login_fail), awaitToast(app.getString(FR.string.weixin_login_fail)))
        assertFalse(HBUserInfoManager.isLogin())
    }

    @Test
    fun onTheHuaweiChannelTheHuaweiSignInFailsAndTheUserIsTold() {
        HBApplication.channelId = "huawei"
        val activity = open()
        activity.findViewById<android.view.View>(R.id.purchaseButtonLayout).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is HuaweiLoginAlert)

        dialog.findViewById<android.view.View>(R.id.login_auth_alert_huawei).performClick()
        // nextStartedActivityForResult pops the sign-in start recorded by the click; it is null,
        // failing the next line, when the click started nothing.
        val signIn = shadowOf(activity).nextStartedActivityForResult
        assertEquals(8888, signIn.requestCode)
        // Answers that start as a cancelled sign-in with an empty result Intent, which the screen
        // is expected to report with huawei_login_fail.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, Intent())
        assertEquals(app.getString(FR.string.huawei_login_fail), awaitToast(app.getString(FR.string.huawei_login_fail)))
        assertFalse(HBUserInfoManager.isLogin())
    }

    @Test
    fun aLoggedInUserPaysThroughThePayWaySheetAndStaysUnpaid() {
        // Once signed in with a nickname, the screen shows it, and buying opens the pay-way sheet
        // instead of a login dialog.
        signIn(UserInfo(id = 7, nickName = "测试用户"))
        val activity = open()
        assertEquals("测试用户", activity.findViewById<android.widget.TextView>(R.id.userNameTextView).text.toString())
        activity.findViewById<android.view.View>(R.id.purchaseButtonLayout).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // A pay way is picked before confirm. AliPayManager.tryToPay always calls onFailed, so the
        // order ends with buy_member_fail and no membership, yet the login stays.
        sheet.findViewById<android.view.View>(R.id.zhifubaoPayLayout).performClick()
        sheet.findViewById<android.view.View>(R.id.confirmTextView).performClick()

        assertEquals(app.getString(FR.string.buy_member_fail), awaitToast(app.getString(FR.string.buy_member_fail)))
        assertFalse(HBUserInfoManager.isMemberUser())
        assertTrue(HBUserInfoManager.isLogin())
    }

    @Test
    fun aNonMemberLeavingIsAskedToStayAndCanLeave() {
        val activity = open()
        // For a non-member, back shows a stay dialog instead of finishing; only its leave button
        // finishes the activity.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.leaveButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cloudBackupNeedsMembershipFirstThenLogin() {
        val activity = open()
        // The checks below assume a signed-out user who is not exempt.
        assertFalse(RemoveAdsChecker.isExempt(activity))
        // export and import pass without either
        assertTrue(RemoveAdsChecker.checkAccess(activity, false, "setting_unlock_export"))

        // With the flag true and no membership, access is refused and RemoveAdsActivity is started
        // with the tag as its "from" extra.
        assertFalse(RemoveAdsChecker.checkAccess(activity, true, "setting_unlock_backup"))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(RemoveAdsActivity::class.java.name, next.component?.className)
        assertEquals("setting_unlock_backup", next.getStringExtra("from"))

        // Membership set directly, without signIn, is not a login, so the checker refuses again
        // and asks for a WeChat login.
        HBUserInfoManager.userInfo = UserInfo(memberType = HBUserInfoManager.MEMBER_TYPE_PERMANENT)
        assertFalse(RemoveAdsChecker.checkAccess(activity, true, "setting_unlock_backup"))
        assertTrue(ShadowDialog.getLatestDialog() is WeixinLoginDialog)

        signIn(UserInfo(id = 7, memberType = HBUserInfoManager.MEMBER_TYPE_PERMANENT))
        // Only a signed-in permanent member passes a check with the flag true.
        assertTrue(RemoveAdsChecker.checkAccess(activity, true, "setting_unlock_backup"))
    }
}
