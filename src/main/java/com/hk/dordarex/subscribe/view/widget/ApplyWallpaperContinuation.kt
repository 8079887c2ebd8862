package com.hk.dordarex.subscribe.view.widget

import androidx.appcompat.app.AppCompatActivity
import com.hk.dordarex.wallpaper.WallpaperUseResult
import com.hk.dordarex.wallpaper.WallpaperContext
import com.hk.dordarex.wallpaper.applyWallpaper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs applyWallpaper while a stage job launched in the given scope works on the dialog; the scope
 * must still be active for that launch to run.
 */
internal class ApplyWallpaperContinuation(
    private val context: AppCompatActivity,
    private val currentDialog: WallpaperApplyBottomSheet,
    private val wallpaperContext: WallpaperContext,
    private val scope: CoroutineScope,
) {
    suspend fun invokeSuspend(): WallpaperUseResult {
        // Side job that runs while the wallpaper is being applied
        val job = scope.launch { wallpaperContext.collectApplyStages(currentDialog, context) }
        // The dialog holds the stage job for as long as the apply runs.
        currentDialog.applyJob = job
        val applyState = applyWallpaper(wallpaperContext)
        // Stop the side job and wait for it to finish before returning the result
        job.cancel()
        // Joining after cancel ensures no stage work runs once the result is returned.
        job.join()
        return applyState
    }
}
