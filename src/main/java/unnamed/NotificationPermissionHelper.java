package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/** Asks once (Android 13 and later) for the permission to show notifications. */
public final class NotificationPermissionHelper {
    public static final int REQUEST_CODE = 1301;
    private static final String KEY_ASKED = "pictorial_notification_permission_asked";

    private NotificationPermissionHelper() {
    }

    public static boolean shouldRequest(Activity activity) {
        return Build.VERSION.SDK_INT >= 33
                && activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                && !Prefs.getBoolean(activity, KEY_ASKED, false);
    }

    /** Shows the system's question; onDismiss runs once it is asked. */
    public static void request(Activity activity, Runnable onDismiss) {
        Prefs.putBoolean(activity, KEY_ASKED, true);
        activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
        if (onDismiss != null) {
            onDismiss.run();
        }
    }
}
