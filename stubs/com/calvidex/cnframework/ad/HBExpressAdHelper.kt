// Stand-in for the framework's Pangle express (feed) ad (an outside ad service): no ad loads, so
// onLoaded never comes; showing hides the container and calls onClose at once.
package com.calvidex.cnframework.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup

object HBExpressAdHelper {
    fun loadExpressAd(activity: Activity, adUnitId: String, width: Int, height: Int, onLoaded: () -> Unit) {}

    fun showExpressAd(activity: Activity, adUnitId: String, width: Int, height: Int, container: ViewGroup, onClose: () -> Unit) {
        container.visibility = View.GONE
        onClose()
    }

    fun destroy() {}
}
