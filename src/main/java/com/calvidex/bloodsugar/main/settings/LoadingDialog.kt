/*
 * Dialog that shows the loading layout with a caller-given message. A tap outside never closes it,
 * and back-press cancelling follows cancelable, which is false by default.
 */
package com.calvidex.bloodsugar.main.settings

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.calvidex.bloodsugar.R
import com.calvidex.cnframework.HBAlertDialog

class LoadingDialog(
    context: Context,
    private val message: String,
    private val cancelable: Boolean = false
) : HBAlertDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aligned_alert_common_loading)
        setCanceledOnTouchOutside(false)
        setCancelable(cancelable)
        // Must follow setContentView, because the lookup searches the layout it inflates.
        findViewById<TextView>(R.id.descTextView).text = message
    }
}
