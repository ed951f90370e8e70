/*
 * Listeners for the knowledge article screen. The app-bar listener switches the toolbar title, the
 * icon tint and the status-bar text colour between a collapsed look and an expanded look. The
 * others go back, open the membership screen, or hide the banner container when loading fails.
 */
package app.knowledge.ui

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.modules.removead.RemoveAdsActivity
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import kotlin.math.abs

/** Past half the header's scroll range the toolbar shows the title and turns dark; below it, light and without title. */
class AppBarOffsetListener(private val activity: Activity, private val title: String) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // With a totalScrollRange of 400, offsets from 0 to -200 keep the expanded look, and -201
        // onward counts as collapsed.
        val collapsed = abs(verticalOffset) > appBarLayout.totalScrollRange / 2
        val newTitle = if (collapsed) title else ""
        // The title also serves as the state marker, so the tint and the status bar are only
        // redone when the look switches, not on every offset event.
        if (toolbar.title == newTitle) return
        toolbar.title = newTitle
        // Collapsed gives opaque black icons with dark status-bar text. Expanded gives opaque
        // white icons with light status-bar text.
        val tint = if (collapsed) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
        toolbar.navigationIcon?.setTint(tint)
        toolbar.overflowIcon?.setTint(tint)
        ImmersionBar.with(activity).statusBarDarkFont(collapsed).init()
    }
}

class NavigateBackClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(view: View) = activity.onBackPressed()
}

/** The lock of an article: opens the membership screen. */
class RemoveAdsClickListener(private val activity: BaseActivity) : View.OnClickListener {
    override fun onClick(view: View) = RemoveAdsActivity.start(activity, "home_unlock_knowledge")
}

/** Stand-in: GroMore shows no banner here, so there are no banner events. */
class BannerAdEventListener(activity: Activity) : GMBannerAdListener

/** Stand-in: the banner never loads; its place is given up. */
class BannerAdLoadListener(private val activity: Activity) : GMBannerAdLoadCallback {
    override fun onAdFailedToLoad(adError: AdError) {
        // GONE rather than INVISIBLE, so the empty container takes no space in the layout.
        activity.findViewById<View>(R.id.bannerAdContainer).visibility = View.GONE
    }
}
