// Stand-in for HMS push (com.huawei.hms.push) HmsMessageService: the service HMS Core starts with
// action com.huawei.push.action.MESSAGING_EVENT. Its "message_type" extra says what came: "new_token"
// (extra "device_token") goes to onNewToken; a received message with a notification part is shown by
// HMS itself in the status bar (title, body; its click opens the intent of "notify_intent_uri", else the
// app's launch screen) and does not reach the app; a data message goes to onMessageReceived.
package com.huawei.hms.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

public class HmsMessageService extends Service {
    private static final String ACTION_MESSAGING_EVENT = "com.huawei.push.action.MESSAGING_EVENT";
    private static final String CHANNEL_ID = "hms_push";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
            if ("new_token".equals(extras.getString("message_type"))) {
                String token = extras.getString("device_token");
                onNewToken(token);
                onNewToken(token, extras);
            } else {
                RemoteMessage message = new RemoteMessage(extras);
                if (!TextUtils.isEmpty(message.getNotifyTitle()) || !TextUtils.isEmpty(message.getNotifyBody())) {
                    showNotification(message);
                } else {
                    onMessageReceived(message);
                }
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    public void onNewToken(String token, Bundle bundle) {
    }

    private void showNotification(RemoteMessage message) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent click = null;
        String uri = message.getNotifyIntentUri();
        if (!TextUtils.isEmpty(uri)) {
            try {
                click = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            } catch (Exception e) {
                click = null;
            }
        }
        if (click == null) {
            click = getPackageManager().getLaunchIntentForPackage(getPackageName());
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getNotifyTitle())
                .setContentText(message.getNotifyBody())
                .setAutoCancel(true);
        if (click != null) {
            click.setPackage(getPackageName());
            click.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(this, 0, click,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        String id = message.getMessageId();
        manager.notify(id != null ? id.hashCode() : (int) System.currentTimeMillis(), builder.build());
    }
}
