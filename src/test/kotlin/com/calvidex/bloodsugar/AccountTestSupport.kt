/*
 * Test helpers that set or clear the shared account state in HBRequestManager and
 * HBUserInfoManager, and that poll for a toast while running the main looper.
 */
package com.calvidex.bloodsugar

import android.os.Looper
import com.calvidex.cnframework.request.HBRequestManager
import com.calvidex.cnframework.user.HBUserInfoManager
import com.calvidex.cnframework.user.UserInfo
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The account the tests set themselves (the sign-in stand-ins never give one). */
fun signIn(user: UserInfo) {
    HBRequestManager.cookie = "session=1"
    HBUserInfoManager.userInfo = user
}

fun signOut() {
    HBUserInfoManager.userInfo = UserInfo()
    HBRequestManager.cookie = ""
}

/** Runs the main looper until a toast with [text] shows (the offline account server answers on another thread). */
fun awaitToast(text: String): String? {
    // Polls every 50 ms for at most 20 seconds. The latest toast text comes back either way, so
    // the caller compares it to see whether the wait ended in time.
    val deadline = System.currentTimeMillis() + 20_000
    while (ShadowToast.getTextOfLatestToast() != text && System.currentTimeMillis() < deadline) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }
    return ShadowToast.getTextOfLatestToast()
}
