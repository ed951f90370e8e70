/*
 * Gives fixed answers for ad switches and ids: every method returns false or an empty string.
 */
package com.calvidex.bloodsugar

/** Ad switches and unit ids. No ad network is set up in this build: every ad is off and has no id. */
object AdConfig {
    fun isAdEnabled(): Boolean = false

    fun isSplashEnabled(): Boolean = false

    fun splashAdId(): String = ""

    fun interstitialAdId(): String = ""

    /** The banner of the knowledge pages. */
    fun bannerAdId(): String = ""

    /**
     * Same value as bannerAdId.
     */
    fun getAdId(): String = bannerAdId()

    /** The native (express) ad of the home page. */
    fun getAdUnitId(): String = ""
}
