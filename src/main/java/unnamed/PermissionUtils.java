package unnamed;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;

/**
 * The pictures permission the pictorial's pages ask for (reading the pictures it saves and
 * shows). The answer comes back through ActivityResultDispatcher, which Base92Activity forwards
 * the permission results to.
 */
public final class PermissionUtils {
    public static final int REQUEST_CODE = 201;
    /** Reading pictures: READ_MEDIA_IMAGES from Android 13 on, READ_EXTERNAL_STORAGE before. */
    private static final String[] PERMISSIONS = {Build.VERSION.SDK_INT >= 33
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE};

    private PermissionUtils() {
    }

    /** Calls back at once when the permission is held, else after the user answered. */
    public static void requestPermission(Activity activity, PermissionCallback callback) {
        ActivityResultDispatcher dispatcher = ActivityResultDispatcher.getInstance();
        if (!dispatcher.isMissing(activity, PERMISSIONS)) {
            callback.onGranted();
            return;
        }
        dispatcher.requestPermissions(activity, PERMISSIONS, REQUEST_CODE, 0, false, null, null,
                (permissions, granted, denied) -> {
                    if (denied.isEmpty()) {
                        callback.onGranted();
                    } else {
                        callback.onDenied();
                    }
                });
    }

    /** True when the system would explain the permission before asking again. */
    public static boolean shouldShowRationale(Activity activity) {
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /** True while the permission is still to be asked for. */
    public static boolean shouldRequest(Activity activity) {
        return ActivityResultDispatcher.getInstance().isMissing(activity, PERMISSIONS);
    }
}
