// Stand-in for the framework's splash ad (an outside ad service): no ad is shown; the container and
// its progress bar are hidden and onDone, which handles the launch intent, is called at once.
package com.calvidex.cnframework.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup

object HBSplashAdHelper {
    fun loadSplashAd(activity: Activity, adId: String, container: ViewGroup, progressBar: View, onDone: () -> Unit) {
        hideSplashAdContainer(container, progressBar, onDone)
    }

    fun hideSplashAdContainer(container: ViewGroup, progressBar: View, onDone: () -> Unit) {
        container.visibility = View.GONE
        progressBar.visibility = View.GONE
        onDone()
    }

    fun destroy() {}
}
