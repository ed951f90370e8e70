/*
 * Thin wrappers that send named usage events to Umeng's MobclickAgent.
 */
package com.calvidex.cnframework.analytics

import android.content.Context
import com.umeng.analytics.MobclickAgent

/** Usage events, counted by Umeng (MobclickAgent). */
object HBAnalytics {
    /** [label] alone is the event's label; with [value] the two are one attribute and its value. */
    fun logEvent(context: Context?, event: String, label: String? = null, value: String? = null) {
        // Example: (e, "tab") sends e labelled tab, while (e, "tab", "home") sends e with the
        // attribute tab = home.
        when {
            label == null -> MobclickAgent.onEvent(context, event)
            value == null -> MobclickAgent.onEvent(context, event, label)
            else -> MobclickAgent.onEvent(context, event, mapOf(label to value))
        }
    }

    fun logEvent(context: Context?, event: String, attributes: Map<String, String>) {
        // The attributes are passed on unchanged.
        MobclickAgent.onEvent(context, event, attributes)
    }
}
