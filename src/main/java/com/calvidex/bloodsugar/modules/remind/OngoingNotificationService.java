/*
 * Keeps a foreground notification showing the most recent blood sugar reading and its unit.
 * onStartCommand redraws it only for intents whose action is ACTION_UPDATE_NOTIFICATION. Each
 * redraw builds a fresh custom view and calls startForeground with the same id, so the shown
 * notification is replaced rather than duplicated. onBind returns null, so the service offers no
 * binding.
 */
package com.calvidex.bloodsugar.modules.remind;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.qq.e.R;
import com.calvidex.bloodsugar.SplashActivity;
import com.calvidex.bloodsugar.main.track.data.BSRecord;
import com.tencent.mmkv.MMKV;

import com.calvidex.bloodsugar.main.track.data.BSRecordHelper;

import com.calvidex.cnframework.HBApplication;

/**
 * 常驻提醒通知
 */
public final class OngoingNotificationService extends Service {

    public OngoingNotificationService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || !"ACTION_UPDATE_NOTIFICATION".equals(intent.getAction())) {
            // Null intents and other actions change nothing but still return
            // START_REDELIVER_INTENT, the same as a real update.
            return START_REDELIVER_INTENT;
        }
        showOngoingNotification(this);
        return START_REDELIVER_INTENT;
    }

    private final void showOngoingNotification(Service context) {
        RemoteViews contentView = new RemoteViews(context.getPackageName(), 2131558556);
        BSRecord record = BSRecordHelper.INSTANCE.getLatestRecord();
        String unitText = null;
        // With no stored record, the value slot gets placeholder text and the unit slot an empty
        // string. An unset MMKV_BS_UNIT reads as 100 and so takes the second unit string.
        if (record == null) {
            unitText = "";
            contentView.setTextViewText(2131361982, "无");
        } else {
            contentView.setTextViewText(2131361982, record.getFormattedValue());
            // 显示血糖单位：101 为毫克每分升，其余为毫摩尔每升
            unitText = (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                .getInt("MMKV_BS_UNIT", 100)) == 101
                ? HBApplication.Companion.getContext().getResources().getString(2131886417)
                : HBApplication.Companion.getContext().getResources().getString(2131886395);
        }
        contentView.setTextViewText(2131361983, unitText);
        Intent leftIntent = (new Intent(context, SplashActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        leftIntent.putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_ONGOING_NOTIFICATION_RECORD");
        // Request codes 1001 and 1000 here, and 1003 and 1002 in the reminder receiver, keep all
        // four SplashActivity PendingIntents distinct, so FLAG_UPDATE_CURRENT never mixes their
        // start-from extras.
        contentView.setOnClickPendingIntent(2131362550, PendingIntent.getActivity(context, 1001, leftIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        Intent otherIntent = (new Intent(context, SplashActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        otherIntent.putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_ONGOING_NOTIFICATION_ENTER");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1000, otherIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "NOTIFICATION_CHANNEL_ID_ONGOING_1000");
        // Ongoing stops the user from swiping the notification away; the zero vibration pattern
        // and null sound keep the repeated redraws quiet.
        builder.setCustomContentView(contentView)
                .setOngoing(true)
                .setSmallIcon(2131230969)
                .setTicker(getString(R.string.app_name))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setDefaults(8)
                .setVibrate(new long[]{0L})
                .setSound(null);

        // Id 1000 is reused on every call, so each update replaces the current foreground
        // notification.
        startForeground(1000, builder.build());
    }
}
