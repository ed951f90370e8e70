/*
 * Tests how HBUserInfoManager derives login and membership from the userInfo and cookie it holds,
 * and how a payment changes membership. It also tests how a WeChat sign-in fails when the account
 * server cannot be reached. The manager's state is process-wide, so signOut() resets userInfo and
 * HBRequestManager.cookie after every test. Changes counts the HBEventUserInfoChanged events that
 * reach the default EventBus.
 */
package com.calvidex.cnframework.user

import android.os.Looper
import com.calvidex.cnframework.R
import com.calvidex.cnframework.request.HBRequestManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HBUserInfoManagerTest {
    class Changes {
        var count = 0
        @Subscribe fun onEvent(event: HBEventUserInfoChanged) { count++ }
    }

    @After
    fun signOut() {
        HBUserInfoManager.userInfo = UserInfo()
        HBRequestManager.cookie = ""
    }

    @Test
    fun loginAndMemberFlagsFollowTheUserInfoSet() {
        assertFalse(HBUserInfoManager.isLogin())
        assertTrue(HBUserInfoManager.isNormalUser())
        val changes = Changes()
        EventBus.getDefault().register(changes)

        HBRequestManager.cookie = "session=1"
        HBUserInfoManager.userInfo = UserInfo(id = 7, memberType = HBUserInfoManager.MEMBER_TYPE_TIME_LIMIT)
        assertTrue(HBUserInfoManager.isLogin())
        assertTrue(HBUserInfoManager.isMemberUser())
        assertFalse(HBUserInfoManager.isPermanentMemberUser())

        HBUserInfoManager.userInfo = UserInfo(id = 7, memberType = HBUserInfoManager.MEMBER_TYPE_PERMANENT)
        assertTrue(HBUserInfoManager.isPermanentMemberUser())

        // a cookie without a user is no login
        HBUserInfoManager.userInfo = UserInfo()
        assertFalse(HBUserInfoManager.isLogin())
        assertFalse(HBUserInfoManager.isMemberUser())
        // Three userInfo assignments give three events; setting the cookie posts none.
        assertEquals(3, changes.count)
        EventBus.getDefault().unregister(changes)
    }

    @Test
    fun aPaymentCountsOnlyForASignedInUserAndExtendsTheMembership() {
        HBUserInfoManager.onPaySuccess(HBUserInfoManager.TRADE_TYPE_1YEAR)
        // A signed-out user gets nothing from a payment.
        assertFalse(HBUserInfoManager.isMemberUser())

        val expiry = System.currentTimeMillis() + 10L * 86_400_000
        HBUserInfoManager.userInfo = UserInfo(id = 7, memberType = HBUserInfoManager.MEMBER_TYPE_TIME_LIMIT, memberExpiredDate = expiry)
        HBUserInfoManager.onPaySuccess(HBUserInfoManager.TRADE_TYPE_1MONTH)
        assertTrue(HBUserInfoManager.isMemberUser())
        val days = (HBUserInfoManager.userInfo.memberExpiredDate - expiry) / 86_400_000
        // Expiry starts 10 days ahead and one month is added on top. The range 28..31 allows any
        // month length: 30 added days give (expiry + 30 × 86 400 000 − expiry) / 86 400 000 = 30,
        // and integer division drops any part-day.
        assertTrue(days in 28..31)
    }

    @Test
    fun withTheAccountServerOfflineASignInFailsWithItsMessage() {
        HBUserInfoManager.weixinLogin("code")
        val deadline = System.currentTimeMillis() + 20_000
        // Gives the sign-in up to 20 s, idling the main looper every 50 ms so work posted to it,
        // such as the toast, runs. With no toast by then, the assert below fails on null.
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.weixin_login_fail), ShadowToast.getTextOfLatestToast())
        assertFalse(HBUserInfoManager.isLogin())
        assertEquals("", HBRequestManager.cookie)
    }
}
