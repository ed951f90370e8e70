/*
 * Robolectric tests of the account screens. signIn and signOut set the shared login state before a
 * screen opens, and reset signs out after every test so none starts logged in. UserInfoActivity is
 * checked for its rows, for logout, and for a confirmed unregister; both of the last two end
 * signed out with the screen finishing. BindPhoneActivity is checked for which buttons its input
 * enables and for the toasts its send and verify steps end with.
 */
package com.calvidex.bloodsugar.main.settings

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.awaitToast
import com.calvidex.bloodsugar.signIn
import com.calvidex.bloodsugar.signOut
import com.calvidex.cnframework.user.HBUserInfoManager
import com.calvidex.cnframework.user.UserInfo
import org.junit.After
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
class AccountScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun reset() = signOut()

    @Test
    fun aSignedInUserSeesTheAccountAndLogsOut() {
        signIn(UserInfo(id = 7, nickName = "小糖"))
        val activity = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        assertEquals("小糖", activity.findViewById<TextView>(R.id.nicknameText).text.toString())
        // The signed-in user has no phone number, so the phone row shows the bind prompt instead.
        assertEquals(app.getString(R.string.aligned_go_to_bind), activity.findViewById<TextView>(R.id.phoneText).text.toString())

        // no number bound yet: the phone row goes straight to binding
        activity.findViewById<View>(R.id.phoneRow).performClick()
        assertEquals(BindPhoneActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        activity.findViewById<View>(R.id.termsRow).performClick()
        assertEquals(ReferenceWebViewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        activity.findViewById<View>(R.id.logoutButton).performClick()
        // Logout completes through posted main-looper work, so the looper is drained before the
        // login state is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(HBUserInfoManager.isLogin())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unregisterAsksFirstThenSignsOut() {
        signIn(UserInfo(id = 7, phoneNumber = "13800000000"))
        val activity = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        assertEquals("13800000000", activity.findViewById<TextView>(R.id.phoneText).text.toString())
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // Runs the toolbar's unregister item as if it were chosen from the menu; at first this
        // only opens a confirmation dialog.
        toolbar.menu.performIdentifierAction(R.id.navigation_unregister, 0)
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        // Nothing is removed until the dialog is confirmed.
        assertTrue(HBUserInfoManager.isLogin())
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(HBUserInfoManager.isLogin())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun thePhoneFormChecksItsEntriesAndTheCodeIsNeverVerified() {
        val activity = Robolectric.buildActivity(BindPhoneActivity::class.java).setup().get()
        val phone = activity.findViewById<EditText>(R.id.inputPhoneEditText)
        val code = activity.findViewById<EditText>(R.id.inputSMSCodeEditText)
        val send = activity.findViewById<View>(R.id.getSMSCodeTextView)
        val confirm = activity.findViewById<View>(R.id.confirmTextView)

        // Ten phone digits and a five-digit code: both buttons stay disabled.
        phone.setText("1380000000")
        code.setText("12345")
        assertFalse(send.isEnabled)
        assertFalse(confirm.isEnabled)

        // Eleven digits enable sending; confirm stays off until the code reaches six digits below.
        phone.setText("13800000000")
        assertTrue(send.isEnabled)
        send.performClick()
        // awaitToast waits for the named text; here the send request ends with send_failed.
        assertEquals(app.getString(FR.string.send_failed), awaitToast(app.getString(FR.string.send_failed)))
        // a failed send lifts the 60 s wait at once
        assertTrue(send.isEnabled)

        code.setText("123456")
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        // Verification ends with verify_failed, and the screen stays open rather than finishing.
        assertEquals(app.getString(FR.string.verify_failed), awaitToast(app.getString(FR.string.verify_failed)))
        assertFalse(activity.isFinishing)
    }
}
