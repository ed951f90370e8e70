/*
 * Home-screen widgets that share one base class. onReceive and onUpdate both call the subclass's
 * draw, and the same RemoteViews go to every instance of that widget class. Each draw wires its
 * taps to PendingIntents from open, whose start-from extra tells the app which screen to show.
 */
package widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.track.storage.ChartValueFormatter
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.SplashActivity
import com.calvidex.bloodsugar.main.track.data.BSRecordHelper

/**
 * A home-screen widget of the app. It is drawn on ACTION_APPWIDGET_UPDATE, also when
 * WidgetRefresher sends that without widget ids; its taps open the app through SplashActivity, as
 * the notifications do.
 */
abstract class GlucoseWidget : AppWidgetProvider() {
    abstract fun draw(context: Context): RemoteViews

    override fun onReceive(context: Context, intent: Intent) {
        // AppWidgetProvider acts on an update only when it carries widget ids, so a broadcast
        // without them would do nothing; here the ids are looked up instead.
        if (intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE && !intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
            val manager = AppWidgetManager.getInstance(context)
            // javaClass is the concrete subclass, so each widget kind redraws only its own
            // instances when one broadcast reaches them all.
            onUpdate(context, manager, manager.getAppWidgetIds(ComponentName(context, javaClass)))
        } else {
            super.onReceive(context, intent)
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetManager.updateAppWidget(appWidgetIds, draw(context))
    }

    /** Opens the app with [startFrom]; request codes from 1004 on stay apart from the notifications' 1000 to 1003. */
    protected fun open(context: Context, requestCode: Int, startFrom: String): PendingIntent {
        val intent = Intent(context, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("EXTRA_KEY_START_FROM", startFrom)
        // Extras play no part in matching PendingIntents. With FLAG_UPDATE_CURRENT, taps sharing a
        // request code would share the extras of the last one made, so separate codes keep each
        // tap's start-from value.
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}

/** 最新血糖: the latest glucose value in the current unit; a tap opens the track tab, 历史记录 the glucose history. */
class LatestGlucoseWidget : GlucoseWidget() {
    override fun draw(context: Context) = RemoteViews(context.packageName, R.layout.aligned_widget_latest).apply {
        setTextViewText(R.id.widgetValueTextView, latestText())
        setOnClickPendingIntent(R.id.widgetLatestLayout, open(context, 1004, "EXTRA_VALUE_WIDGET_ENTER"))
        setOnClickPendingIntent(R.id.widgetHistoryTextView, open(context, 1005, "EXTRA_VALUE_WIDGET_HISTORY_RECORD"))
    }

    companion object {
        /** The latest value with its unit, or "--" without a record. */
        fun latestText(): String = BSRecordHelper.getLatestRecord()?.let { "${it.formattedValue} ${ChartValueFormatter.unitLabel()}" } ?: "--"
    }
}

/** 快速记录: a tap opens the glucose editor. */
class QuickRecordWidget : GlucoseWidget() {
    override fun draw(context: Context) = RemoteViews(context.packageName, R.layout.aligned_widget_quick).apply {
        setOnClickPendingIntent(R.id.widgetQuickLayout, open(context, 1006, "EXTRA_VALUE_WIDGET_RECORD"))
    }
}
