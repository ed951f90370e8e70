/*
 * Shows a bottom-sheet login prompt with a close button and two sign-in options, each handled by a
 * listener that receives this dialog. The layout is set at construction. onCreate then adjusts the
 * sheet, wires the listeners and logs an analytics event.
 */
package com.calvidex.bloodsugar.main.settings

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.ui.dialog.login.listeners.CloseLoginClickListener
import app.ui.dialog.login.listeners.GoogleLoginClickListener
import app.ui.dialog.login.listeners.HuaweiLoginClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.umeng.analytics.MobclickAgent

class HuaweiLoginAlert(val activity:BaseActivity):BottomSheetDialog(activity) {
    init {
        // The layout is set in init so the findViewById calls in onCreate can find their views.
        // The !! calls throw if any of those ids is missing from the layout.
        setContentView(R.layout.login_alert__dialog)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate so the Material container view already exists. The safe
        // call does nothing if the container is absent.
        findViewById<View>(com.google.android.material.R.id.container)?.setBackgroundColor(0)  // transparent sheet background

        // The sheet opens fully expanded rather than at its peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        setCanceledOnTouchOutside(false)    // prevent from outsides

        //bye
        findViewById<AppCompatImageView>(R.id.login_auth_alert_bye)!!.setOnClickListener(CloseLoginClickListener(this))

        //google login
        findViewById<AppCompatTextView>(R.id.login_auth_alert_google)!!
            .setOnClickListener(GoogleLoginClickListener(this))

        //huawei login
        findViewById<AppCompatTextView>(R.id.login_auth_alert_huawei)!!.setOnClickListener(HuaweiLoginClickListener(this))
        // The event is counted once per dialog instance, because onCreate runs only on its first
        // show.
        MobclickAgent.onEvent(context, "login_alert_viewed")

    }
}
