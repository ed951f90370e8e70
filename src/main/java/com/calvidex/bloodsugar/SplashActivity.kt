/*
 * Decides the first screen after launch. It checks consent first, then routes once between the
 * guide and the main screen. The activity finishes on every path.
 */
package com.calvidex.bloodsugar

import android.content.Intent
import android.os.Bundle
import com.calvidex.bloodsugar.modules.guide.GuideActivity
import com.calvidex.cnframework.common.HBPolicyHelper
import com.calvidex.cnframework.common.SimpleAlert
import com.calvidex.cnframework.mmkv.HBMMKV

/**
 * The launcher, also opened by the notifications. Until the user agrees to the privacy policy it
 * asks for that consent (declining closes the app); then the first run goes to the guide, every
 * later one to the main screen. The intent is handed on whole (extras, data such as
 * bloodsugar://weekly-report, flags), so a running MainActivity gets it through onNewIntent.
 */
class SplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns at once when consent was given earlier, so the dialog appears only until the
        // user agrees.
        if (HBPolicyHelper.agreedPolicy) return route()
        SimpleAlert(this, getString(R.string.policy_consent), getString(R.string.policy_agree), getString(R.string.policy_disagree)).apply {
            // Not cancelable, so the dialog closes only through its buttons and the dismiss
            // listener always makes the decision.
            setCancelable(false)
            setConfirmListener { HBPolicyHelper.agreedPolicy = true }
            // Runs on every close: it routes if agreement was recorded, otherwise it finishes.
            setOnDismissListener { if (HBPolicyHelper.agreedPolicy) route() else finish() }
        }.show()
    }

    private fun route() {
        // Defaults to true when the key was never written, and it is cleared right away, so only
        // the very first routing reaches the guide.
        val firstRun = HBMMKV.getBoolean("MMKV_SPLASH_IS_FIRST_RUN", true)
        HBMMKV.putBoolean("MMKV_SPLASH_IS_FIRST_RUN", false)
        // Copying the intent keeps its extras, data and flags, and setClass changes only the
        // target.
        startActivity(Intent(intent).setClass(this, if (firstRun) GuideActivity::class.java else MainActivity::class.java))
        finish()
    }
}
