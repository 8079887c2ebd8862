package unnamed;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;

/**
 * Lock-screen wallpaper helpers of the picture carousel guide.
 */
public final class WallpaperUtils {
    private static final String TAG = "WallpaperUtils";

    private WallpaperUtils() {
    }

    /** Takes the picture off the lock screen, so the system shows its own wallpaper again. */
    public static void resetLockWallpaper(Context context) {
        try {
            WallpaperManager.getInstance(context).clear(WallpaperManager.FLAG_LOCK);
        } catch (Exception e) {
            LogUtil.e(TAG, "resetLockWallpaper failed: " + e);
        }
    }

    /** The carousel guide is not shown on tablets (as the not-preinstalled guide). */
    public static boolean shouldSkipGuide(Activity activity) {
        return DeviceUtils.isTabletDevice(activity);
    }
}
