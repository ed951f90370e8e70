// Stand-in for the framework's Pangle banner ad (an outside ad service): no ad is shown; the container
// is hidden and onClose is called at once.
package com.calvidex.cnframework.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup

object HBBannerAdHelper {
    fun loadBannerAd(activity: Activity, adId: String, container: ViewGroup, onClose: () -> Unit) {
        container.visibility = View.GONE
        onClose()
    }

    fun destroy() {}
}
