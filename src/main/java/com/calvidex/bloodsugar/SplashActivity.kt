package com.calvidex.bloodsugar

import android.content.Intent
import android.os.Bundle
import com.calvidex.bloodsugar.modules.guide.GuideActivity
import com.calvidex.cnframework.mmkv.HBMMKV

/**
 * The launcher, also opened by the notifications: the first run goes to the guide, every later one
 * to the main screen. The intent is handed on whole (extras, data such as bloodsugar://weekly-report,
 * flags), so a running MainActivity gets it through onNewIntent.
 */
class SplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val firstRun = HBMMKV.getBoolean("MMKV_SPLASH_IS_FIRST_RUN", true)
        HBMMKV.putBoolean("MMKV_SPLASH_IS_FIRST_RUN", false)
        startActivity(Intent(intent).setClass(this, if (firstRun) GuideActivity::class.java else MainActivity::class.java))
        finish()
    }
}
