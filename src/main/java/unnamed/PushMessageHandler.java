package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.gartelin.pictorial.firebase.FirebasePushService;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.SettingActivity;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Shows a push message of the pictorial (FirebasePushService) as a notification; a click opens
 * what the message's kind ("type") names: activity_info its deep link (info_deeplink) when an app
 * takes it, else its web address (info_url); activity_setting the settings page; activity_home,
 * info or no kind the slide, with the push action, the message id ("google.message_id") and the
 * message's data as extras.
 */
public final class PushMessageHandler {
    public static final String ACTION_HANDLE_PUSH = "com.gartelin.pictorial.intent.action.GARTELIN_ACTIVITY_HANDLE_PUSH_ACTION";
    static final String CHANNEL_ID = "pictorial_push";

    private PushMessageHandler() {
    }

    /** Returns the notification shown, or null when the message has neither title nor text. */
    public static Notification show(Context context, RemoteMessage message) {
        Map<String, String> data = message.getData();
        RemoteMessage.Notification n = message.getNotification();
        String title = n != null && n.getTitle() != null ? n.getTitle() : data.get("title");
        String text = n != null && n.getBody() != null ? n.getBody() : data.get("content");
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text)) {
            return null;
        }
        Intent intent = intentOf(context, data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (Map.Entry<String, String> e : data.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        if (message.getMessageId() != null) {
            intent.putExtra("google.message_id", message.getMessageId());
        }
        int id = message.getMessageId() != null ? message.getMessageId().hashCode() : (int) System.currentTimeMillis();
        PendingIntent click = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_more;
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(click)
                .build();
        manager.notify(id, notification);
        return notification;
    }

    private static Intent intentOf(Context context, Map<String, String> data) {
        String type = data.get("type");
        if (FirebasePushService.ACTIVITY_INFO.equals(type)) {
            String deeplink = data.get(FirebasePushService.INFO_DEEPLINK);
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(TextUtils.isEmpty(deeplink) ? "" : deeplink));
            String url = data.get(FirebasePushService.INFO_URL);
            if (context.getPackageManager().resolveActivity(link, 0) == null) {
                link.setData(Uri.parse(TextUtils.isEmpty(url) ? "" : url));
            }
            return link;
        }
        if (FirebasePushService.ACTIVITY_SETTING.equals(type)) {
            return new Intent(context, SettingActivity.class);
        }
        return new Intent(context, PictorialSlideActivity.class).setAction(ACTION_HANDLE_PUSH);
    }
}
