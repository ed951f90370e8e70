package com.calvidex.cnframework.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

object HBMarketUtil {
    /** The store app of each channel the app is published to. */
    private val MARKETS = mapOf("huawei" to "com.huawei.appmarket", "honor" to "com.hihonor.appmarket", "oppo" to "com.heytap.market")

    /**
     * Opens this app's page in the channel's store, else in any store; with no store installed,
     * shows [noMarketToast].
     */
    fun gotoMarket(context: Context, channelId: String, noMarketToast: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .setPackage(MARKETS[channelId])
        if (intent.resolveActivity(context.packageManager) == null) intent.setPackage(null)
        if (intent.resolveActivity(context.packageManager) == null) {
            Toast.makeText(context, noMarketToast, Toast.LENGTH_SHORT).show()
        } else {
            context.startActivity(intent)
        }
    }
}
