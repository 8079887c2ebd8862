package device

import android.app.Activity
import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import com.hk.bravavia.service.MixedGlWallpaperService

/**
 * Device checks and system screens that pages call directly.
 */
object DeviceUtils {

    /**
     * Whether the screen has a cutout (notch) where [activity]'s window is shown; false before the
     * window is attached.
     */
    @JvmStatic
    fun hasNotch(activity: Activity): Boolean =
        activity.window?.decorView?.rootWindowInsets?.displayCutout != null

    /**
     * Opens the system screen that sets the app's live wallpaper service, or the live wallpaper
     * chooser when that screen is missing.
     */
    @JvmStatic
    fun openServiceSettings(activity: Activity) {
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            .putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(activity, MixedGlWallpaperService::class.java),
            )
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER))
        }
    }
}
