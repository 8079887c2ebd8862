/*
 * Applies an album's wallpapers from a bottom sheet and then reacts to the result. The images and
 * the scene come from the sheet, and the apply runs through ApplyWallpaperContinuation inside a
 * child scope. Success shows an optional toast and failure opens a setup guide. Both paths dismiss
 * the sheet.
 */
package com.hk.dordarex.subscribe.view.widget

import android.content.Context
import com.hk.dordarex.model.WallpaperAlbumImage
import androidx.appcompat.app.AppCompatActivity
import com.hk.dordarex.base.WallpaperApplyScene
import com.hk.dordarex.wallpaper.createWallpaperContext
import com.hk.quademex.utils.showIfNotStateSaved
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlinx.coroutines.coroutineScope

/**
 * Holds the sheet, its host activity, the album id, and a Context that is used only for string
 * lookups.
 */
internal class SubscribeAndApplyContinuation(
    private val currentDialog: WallpaperApplyBottomSheet,
    private val context: AppCompatActivity,
    private val itemId: Int,
    private val appContext: Context,
) {
    suspend fun invokeSuspend() {
        // Prepare image data and retrieve application scenario
        val images = (currentDialog.requireArguments().getParcelableArrayList<WallpaperAlbumImage>("images") ?: emptyList<WallpaperAlbumImage>()).toMutableList()
        // primaryLazy holds the scene's value and secondaryLazy a Boolean.
        val scene = WallpaperApplyScene.fromValue(currentDialog.primaryLazy.value)
        // A missing images argument gives an empty list rather than an error, so the apply can
        // start with no images.
        val wallpaperContext = createWallpaperContext(context, images, scene)
        // The album id is set after the context is created and before the apply starts.
        wallpaperContext.albumId = itemId

        // coroutineScope returns only after its body and every child launched in it have finished.
        // The stage-collecting job started by ApplyWallpaperContinuation therefore cannot outlive
        // this call, and a failure in that child cancels the whole block.
        val applyState = coroutineScope {
            val handler = ApplyWallpaperContinuation(context, currentDialog, wallpaperContext, this)
            handler.invokeSuspend()
        }

        if (applyState.isSuccess) {
            // secondaryLazy decides only whether the toast is shown; the sheet is dismissed either
            // way.
            val shouldSubscribe = currentDialog.secondaryLazy.value
            if (shouldSubscribe) {
                // Show success toast based on the active scene
                val successMsg = when (scene.ordinal) {
                    // Ordinals 0, 1 and 2 each pick their own message, and any other ordinal
                    // throws. A new scene value needs a branch here.
                    0 -> appContext.getString(R.string.cw_subscribe_success)
                    1 -> appContext.getString(R.string.cw_wallpaper_set_success)
                    2 -> appContext.getString(R.string.cw_added_to_carousel)
                    else -> throw NoWhenBranchMatchedException()
                }
                showToast(successMsg)
            }
            
            // Dismiss the UI since the operation finished
            if (currentDialog.isAdded) {
                // dismissAllowingStateLoss does not throw if the activity state is already saved,
                // and the isAdded check skips a sheet that is no longer attached.
                currentDialog.dismissAllowingStateLoss()
            }
        } else {
            // Handle failure by showing the manual setup guide
            val activity = currentDialog.activity
            // The activity is read while the sheet is still attached. If it is null or not an
            // AppCompatActivity, no guide is shown, but the sheet is still dismissed below.
            if (activity is AppCompatActivity) {
                // Result text is built but not used
                applyState.toString()
                val controller = androidx.work.impl.constraints.controllers.ApplyRetryAction(
                    currentDialog,
                    4,
                    activity
                )
                val guideSheet = GuideSetupBottomSheet()
                guideSheet.stateController = controller
                // The guide receives the failure's error code from the apply result.
                guideSheet.errorCode = applyState.errorCode
                guideSheet.showIfNotStateSaved(activity.supportFragmentManager, "wallpaper_failure_guide")
            }
            if (currentDialog.isAdded) {
                currentDialog.dismissAllowingStateLoss()
            }
        }
    }
}
