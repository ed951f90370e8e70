/*
 * As a Runnable, hands HBMarketUtil the activity, the app's channel id and the no_market text from
 * cnframework's own resources.
 */
package app.main.ui.knowledge.actions

import android.app.Activity
import com.calvidex.cnframework.HBApplication
import com.calvidex.cnframework.R
import com.calvidex.cnframework.utils.HBMarketUtil

/** Opens the app's page in the store of its channel. */
class RateAppAction(private val activity: Activity) : Runnable {
    override fun run() {
        HBMarketUtil.gotoMarket(activity, HBApplication.channelId, activity.getString(R.string.no_market))
    }
}
