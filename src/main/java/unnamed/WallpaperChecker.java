package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The phone maker's own ways to apply a lock-screen wallpaper file, tried before the plain
 * WallpaperManager (NotPreInstallFlowActivity). Each answers whether it applied the file; a
 * device without that way answers false, and the plain WallpaperManager sets the file instead.
 * This build carries none of the makers' wallpaper services.
 */
public final class WallpaperChecker {
    private WallpaperChecker() {
    }

    public static boolean checkFileSupport(Context context, File file) {
        return false;
    }

    public static boolean checkContentSupport(Context context, File file) {
        return false;
    }

    public static boolean checkCompatCase(Context context, File file) {
        return false;
    }

    public static boolean checkDeviceCase(Context context, File file) {
        return false;
    }

    public static boolean checkFallbackCase(Context context, File file) {
        return false;
    }
}
