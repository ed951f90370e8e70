/*
 * Handles clicks on the login sheet's buttons. Each listener holds the HuaweiLoginAlert it belongs
 * to and dismisses it first, so the sheet is gone before a toast or the sign-in screen appears.
 */
package app.ui.dialog.login.listeners

import android.view.View
import android.widget.Toast
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.settings.HuaweiLoginAlert
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper

/** Closes the login sheet. */
class CloseLoginClickListener(private val dialog: HuaweiLoginAlert) : View.OnClickListener {
    override fun onClick(v: View) = dialog.dismiss()
}

/** Google sign-in: this build has no Google account service, so the user is told it failed. */
class GoogleLoginClickListener(private val dialog: HuaweiLoginAlert) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        // The dialog's activity is the toast's context, so the toast is not tied to the dismissed
        // sheet.
        Toast.makeText(dialog.activity, R.string.google_login_fail, Toast.LENGTH_LONG).show()
    }
}

/** Huawei sign-in: its result comes back to the activity's onActivityResult with request code 8888. */
class HuaweiLoginClickListener(private val dialog: HuaweiLoginAlert) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        // Default account auth parameters with the authorization code requested, so the sign-in
        // result carries a code.
        val params = AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setAuthorizationCode().createParams()
        // startActivityForResult is deprecated, and the suppression keeps it because the result
        // path runs through onActivityResult.
        @Suppress("DEPRECATION")
        dialog.activity.startActivityForResult(AccountAuthManager.getService(dialog.activity, params).signInIntent, 8888)
    }
}
