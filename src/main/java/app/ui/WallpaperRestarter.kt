/*
 * Runs one wallpaper reset at a time from an activity. A flag blocks re-entry, a toast announces
 * the start, and any exception from clear() counts as failure. A delayed main-thread callback
 * resets the flag and reports the result.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R

/**
 * 重新启动壁纸服务助手
 *
 */
object WallpaperRestarter {
    private var restarting = false
    private val mainHandler = Handler(Looper.getMainLooper())

    @SuppressLint("MissingPermission")
    fun restartWallpaperService(activity: FragmentActivity) {
        // restarting stays true until the delayed callback runs, so repeat calls within those 1500
        // ms return at once.
        if (restarting) return
        restarting = true
        val toast = activity.getString(R.string.cw_restarting_wallpaper_service)
        showToast(toast)

        // Both result strings are resolved now, so the delayed callback does not need the
        // activity.
        val successText = activity.getString(R.string.cw_service_start_success)
        val failText = activity.getString(R.string.cw_wallpaper_apply_failed)
        // Clears the current wallpaper; the result toast follows 1500 ms later.
        val cleared = try {
            WallpaperManager.getInstance(activity).clear()
            true
        } catch (e: Exception) {
            false
        }
        mainHandler.postDelayed({
            restarting = false
            showToast(if (cleared) successText else failText)
        }, 1500)
    }
}
