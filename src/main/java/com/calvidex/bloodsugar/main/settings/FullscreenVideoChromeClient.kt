/*
 * Shows a web page's full-screen view, such as a playing video, inside a given container and
 * removes it when the page leaves full screen. customView and customViewCallback are set in
 * onShowCustomView and cleared in onHideCustomView. The stored callback returns control to the
 * WebView.
 */
package com.calvidex.bloodsugar.main.settings

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient

class FullscreenVideoChromeClient(
    private val activity: Activity,
    private val containerView: ViewGroup
) : WebChromeClient() {
    private var originalOrientation: Int = 0
    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        // A second show request while a view is already displayed hides the current one instead.
        // The new view and its callback are dropped.
        if (customView != null) {
            onHideCustomView()
            return
        }
        if (view == null) return
        customView = view
        originalOrientation = activity.requestedOrientation
        containerView.visibility = View.VISIBLE
        containerView.addView(
            customView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        customViewCallback = callback
    }

    override fun onHideCustomView() {
        // Makes a repeated hide call do nothing.
        if (customView == null) return
        containerView.visibility = View.GONE
        containerView.removeView(customView)
        // The WebView is told only after the view has been taken out of the container.
        customViewCallback?.onCustomViewHidden()
        customView = null
        customViewCallback = null
    }

}
