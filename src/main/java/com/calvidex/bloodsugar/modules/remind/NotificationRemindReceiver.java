/*
 * Turns a reminder broadcast into a high-priority notification with a custom layout, then
 * reschedules the next measurement and pill alarms. onReceive reads a title, description and
 * notification id from the intent extras. It builds two SplashActivity PendingIntents that differ
 * only in their start-from extra and request code, and posts the notification through the
 * NotificationManager held by ReminderScheduler. Finally it reloads both reminder lists so their
 * alarm updaters can set the next triggers. Nothing is posted or rescheduled unless both title and
 * description are present.
 */
package com.calvidex.bloodsugar.modules.remind;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.qq.e.R;
import com.calvidex.bloodsugar.SplashActivity;

import app.notify.remind.ReminderScheduler;
import app.notify.remind.ReminderScheduler.MeasureRemindAlarmUpdater;
import app.notify.remind.ReminderScheduler.PillRemindAlarmUpdater;
import app.data.remind.LoadPillRemindRunnable;
import app.data.remind.PillRemindEvents;

public final class NotificationRemindReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) return;
        String title = intent == null ? null : intent.getStringExtra("EXTRA_KEY_NOTIFICATION_TITLE");
        String desc = intent == null ? null : intent.getStringExtra("EXTRA_KEY_NOTIFICATION_DESC");
        // The id is boxed, but getIntExtra never returns null, so the id is null only when the
        // intent itself is. An intent without the id extra posts under 1001, replacing any earlier
        // notification that used that id.
        Integer id = intent == null ? null : intent.getIntExtra("EXTRA_KEY_NOTIFICATION_ID", 1001);
        if (title != null && desc != null && id != null) {
            RemoteViews contentView = new RemoteViews(context.getPackageName(), 2131558555);
            contentView.setTextViewText(2131362084, title);
            contentView.setTextViewText(2131362085, desc);
            Intent recordIntent = new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            recordIntent.putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_NORMAL_NOTIFICATION_RECORD");
            // Request codes 1003 and 1002 keep the two PendingIntents separate. Both target
            // SplashActivity with the same flags, so with one shared code FLAG_UPDATE_CURRENT
            // would let the second overwrite the first's start-from extra.
            contentView.setOnClickPendingIntent(2131362550, PendingIntent.getActivity(context, 1003, recordIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            Intent enterIntent = new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            enterIntent.putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_NORMAL_NOTIFICATION_ENTER");
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1002, enterIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "NOTIFICATION_CHANNEL_ID_NORMAL_1000");
            builder.setCustomContentView(contentView)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setTicker(context.getString(R.string.app_name))
                    .setSmallIcon(2131230969)
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager = ReminderScheduler.notificationManager;
            notificationManager.notify(id, builder.build());
            // 通知发出后重新安排测量提醒和吃药提醒
            PillRemindEvents.loadMeasureReminds(MeasureRemindAlarmUpdater.INSTANCE);
            PillRemindEvents.handler.post(new LoadPillRemindRunnable(PillRemindAlarmUpdater.INSTANCE));
        }
    }
}
