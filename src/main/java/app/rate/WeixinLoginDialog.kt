/*
 * Shows a bottom-sheet dialog that offers a Weixin login, with a close button that dismisses it
 * and a login button. Showing it logs a view event. A login tap first asks
 * RemoveAdsChecker.isExempt about the owner when the owner is an Activity, and it starts the login
 * only when that answer is false.
 */
package app.rate

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.settings.ReminderBottomSheetDialog
import com.calvidex.bloodsugar.main.settings.RemoveAdsChecker
import com.calvidex.cnframework.analytics.HBAnalytics
import com.calvidex.cnframework.weixin.WXManager

class WeixinLoginDialog(private val owner: Context) : ReminderBottomSheetDialog(owner) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aligned_alert_weixin_login)
        // requireNotNull throws IllegalArgumentException at once if the layout lacks either view.
        val closeImageView = requireNotNull(findViewById<View>(R.id.closeImageView))
        val loginTextView = requireNotNull(findViewById<View>(R.id.loginTextView))
        closeImageView.setOnClickListener {
            onCancelClicked(it)
        }
        loginTextView.setOnClickListener {
            onLoginClicked(it)
        }
        HBAnalytics.logEvent(context, "login_alert_viewed")
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun onLoginClicked(view: View) {
        val blocked: Boolean
        // isExempt is given the owner as an Activity, so for any other Context the check is
        // skipped and the login goes ahead.
        if (owner is Activity) {
            blocked = RemoveAdsChecker.isExempt(owner)
        } else {
            blocked = false
        }
        // When blocked, the tap has no effect and the dialog stays open.
        if (!blocked) {
            Toast.makeText(
                context,
                context.resources.getString(R.string.aligned_logging_in),
                Toast.LENGTH_SHORT
            ).show()
            // The dialog closes before the login call, and every attempt logs both the one-part
            // and the three-part analytics event.
            dismiss()
            WXManager.tryToLogin(context)
            HBAnalytics.logEvent(context, "login_clicked")
            HBAnalytics.logEvent(context, "weixin", "login", "clicked")
        }
    }
}
