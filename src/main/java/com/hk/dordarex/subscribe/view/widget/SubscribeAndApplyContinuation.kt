package com.hk.dordarex.subscribe.view.widget

import android.content.Context
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import com.hk.dordarex.base.WallpaperApplyScene
import com.hk.dordarex.wallpaper.createWallpaperContext
import com.hk.quademex.utils.showIfNotStateSaved
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlinx.coroutines.coroutineScope

/**
 * Applies the wallpaper for itemId. On success it may toast and then closes the dialog; on failure
 * it opens the setup guide and closes the dialog.
 */
internal class SubscribeAndApplyContinuation(
    private val currentDialog: WallpaperApplyBottomSheet,
    private val context: AppCompatActivity,
    private val itemId: Int,
    private val appContext: Context,
) {
    suspend fun invokeSuspend() {
        // Prepare image data and retrieve application scenario
        val images = (currentDialog.requireArguments().getParcelableArrayList<Parcelable>("images") ?: emptyList<Parcelable>()).toMutableList()
        // primaryLazy must hold a WallpaperApplyScene and secondaryLazy a Boolean, otherwise these
        // casts throw ClassCastException.
        val scene = currentDialog.primaryLazy.value as WallpaperApplyScene
        val wallpaperContext = createWallpaperContext(context, images, scene)
        wallpaperContext.albumId = itemId

        // coroutineScope returns only after the stage job launched inside it has finished as well.
        val applyState = coroutineScope {
            val handler = ApplyWallpaperContinuation(context, currentDialog, wallpaperContext, this)
            handler.invokeSuspend()
        }

        if (applyState.success) {
            val shouldSubscribe = currentDialog.secondaryLazy.value as Boolean
            if (shouldSubscribe) {
                // Show success toast based on the active scene
                val successMsg = when (scene.ordinal) {
                    0 -> appContext.getString(R.string.cw_subscribe_success)
                    1 -> appContext.getString(R.string.cw_wallpaper_set_success)
                    2 -> appContext.getString(R.string.cw_added_to_carousel)
                    else -> throw NoWhenBranchMatchedException()
                }
                showToast(successMsg)
            }
            
            // Dismiss the UI since the operation finished
            if (currentDialog.isAdded) {
                currentDialog.dismissAllowingStateLoss()
            }
        } else {
            // Handle failure by showing the manual setup guide
            val activity = currentDialog.activity
            if (activity is AppCompatActivity) {
                // Result text is built but not used
                applyState.toString()
                val controller = androidx.work.impl.constraints.controllers.a_2(
                    currentDialog,
                    4,
                    activity
                )
                val guideSheet = GuideSetupBottomSheet()
                guideSheet.stateController = controller
                guideSheet.errorCode = applyState.errorCode
                showIfNotStateSaved(guideSheet, activity.supportFragmentManager, "wallpaper_failure_guide")
            }
            // The dialog closes on failure even when no AppCompatActivity is there to host the
            // guide.
            if (currentDialog.isAdded) {
                currentDialog.dismissAllowingStateLoss()
            }
        }
    }
}
