/*
 * Drives SettingsFragment inside a minimal host activity under Robolectric. It checks the header,
 * member card and remove-ads row against the signed-in state, and where each tapped row leads.
 * Host attaches the fragment synchronously in onCreate, so open() returns an activity whose views
 * can be looked up at once. reset signs out after every test, so each test starts logged out and
 * no user carries over into the next one.
 */
package com.calvidex.bloodsugar.main.settings

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.rate.WeixinLoginDialog
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.modules.removead.RemoveAdsActivity
import com.calvidex.bloodsugar.signIn
import com.calvidex.bloodsugar.signOut
import com.calvidex.cnframework.HBApplication
import com.calvidex.cnframework.user.HBUserInfoManager
import com.calvidex.cnframework.user.UserInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    /**
     * Places the fragment under the content root. commitNow, unlike commit, creates the fragment's
     * views before onCreate returns, so the tests can find them without idling the looper.
     */
    class Host : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            supportFragmentManager.beginTransaction().add(android.R.id.content, SettingsFragment()).commitNow()
        }
    }

    @After
    fun reset() = signOut()

    /**
     * setup() drives the activity through create, start and resume, so the fragment is laid out
     * and its rows accept clicks.
     */
    private fun open() = Robolectric.buildActivity(Host::class.java).setup().get()

    @Test
    fun theTabShowsTheLoggedOutHeaderAndOpensTheLoginDialog() {
        val activity = open()
        assertEquals(activity.getString(R.string.click_login), activity.findViewById<TextView>(R.id.nickNameText).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.memberCard).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.removeAdItem).visibility)

        // While logged out, tapping the header shows the login dialog instead of starting a
        // screen.
        activity.findViewById<View>(R.id.userInfoLayout).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is WeixinLoginDialog)

        activity.findViewById<View>(R.id.removeAdItem).performClick()
        // nextStartedActivity removes the intent it returns, so each later read gets the next
        // started screen.
        val purchase = shadowOf(activity).nextStartedActivity
        assertEquals(RemoveAdsActivity::class.java.name, purchase.component?.className)
        // The "from" extra tells the purchase screen which entry point opened it.
        assertEquals("setting_remove_ad", purchase.getStringExtra("from"))
    }

    @Test
    fun aSignedInMemberSeesTheMemberCardAndOpensTheAccount() {
        val activity = open()
        // Signing in after the screen is already open checks that the fragment reacts to the
        // change. Idling the main looper lets any posted UI update run before the assertions.
        signIn(UserInfo(id = 7, nickName = "小糖", memberType = HBUserInfoManager.MEMBER_TYPE_PERMANENT))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("小糖", activity.findViewById<TextView>(R.id.nickNameText).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.memberCard).visibility)
        // A permanent member sees a fixed label in place of a day count.
        assertEquals("终身会员", activity.findViewById<TextView>(R.id.memberDaysText).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.removeAdItem).visibility)

        // Once signed in, the same header opens the account screen rather than the login dialog.
        activity.findViewById<View>(R.id.userInfoLayout).performClick()
        assertEquals(UserInfoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        activity.findViewById<View>(R.id.privacyPolicyItem).performClick()
        val policy = shadowOf(activity).nextStartedActivity
        assertEquals(ReferenceWebViewActivity::class.java.name, policy.component?.className)
        assertEquals(HBApplication.config.privacyPolicyUrl, policy.getStringExtra(ReferenceWebViewActivity.EXTRA_KEY_URL))
    }
}
