// Stand-in for the framework's interstitial ad (an outside ad service): nothing is loaded or shown.
package com.calvidex.cnframework.ad

import android.app.Activity

object HBInterstitialAdHelper {
    fun loadInterstitialAd(activity: Activity, adId: String) {}
}
