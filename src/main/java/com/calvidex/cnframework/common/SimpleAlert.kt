/*
 * Two-button AlertDialog whose confirm action can be set after construction.
 */
package com.calvidex.cnframework.common

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A message with a confirm and a cancel button; the confirm listener runs before the alert closes. */
class SimpleAlert(context: Context, message: String, confirmText: String, cancelText: String) : AlertDialog(context) {
    private var confirmListener: (() -> Unit)? = null

    init {
        setMessage(message)
        // The listener is read only when the button is pressed, so setConfirmListener may come
        // after show. Without a listener, confirm just closes the alert.
        setButton(BUTTON_POSITIVE, confirmText) { _, _ -> confirmListener?.invoke() }
        setButton(BUTTON_NEGATIVE, cancelText) { _, _ -> }
    }

    fun setConfirmListener(listener: () -> Unit) {
        confirmListener = listener
    }
}
