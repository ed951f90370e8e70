/*
 * Sends one update broadcast limited to this app's package. Each widget class then finds its own
 * ids and redraws.
 */
package widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent

object WidgetRefresher {
    /** Asks the app's home-screen widgets to redraw. */
    fun refresh(context: Context) {
        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.packageName))
    }
}
