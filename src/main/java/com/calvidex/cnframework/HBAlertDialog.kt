/*
 * Base for custom alerts whose layout supplies all of the visuals, including the background.
 */
package com.calvidex.cnframework

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.LayoutRes

/** A dialog without title or frame: its layout draws the whole alert. */
open class HBAlertDialog(context: Context) : Dialog(context) {
    init {
        // Android requires window features to be requested before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Transparent, so rounded corners or margins in the layout show instead of the default
        // dialog frame.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /** Sets the layout as the content and returns its root, for a binding's bind(). */
    fun setBindingContentView(@LayoutRes layoutRes: Int): View {
        setContentView(layoutRes)
        // setContentView places the inflated layout as the only child of the content frame, so
        // child 0 is its root.
        return findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
    }

    /** Runs [listener] on every dismiss; it should release what the dialog started (animations and the like). */
    fun setAntiLeakOnDismissListener(listener: () -> Unit) {
        setOnDismissListener { listener() }
    }
}
