/*
 * Turns navigation and wallpaper requests into UI effects: each method builds a request or effect
 * object and passes it to sendEffect, so the routing, preview launch, service start or sheet
 * display is left to whatever consumes those effects.
 */
package com.hk.dordarex.base.mvvm

import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import com.hk.dordarex.base.WallpaperApplyScene
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.dordarex.preview.PreviewType
import com.hk.fendarel.AppRouter
import com.hk.fendarel.RouteRequest
import viewmodel.DialogViewModel

open class NavigationViewModel(
    @Suppress("unused")
    val savedStateHandle: SavedStateHandle? = null
) : DialogViewModel() {

    open fun onReady() = Unit

    fun navigateTo(
        route: String,
        addParams: RouteRequest.() -> Unit = {}
    ) {
        val request = AppRouter.build(route)
        // addParams runs on the same request object the effect carries, so caller parameters are
        // attached before sending; the default lambda adds nothing.
        addParams.invoke(request)
        sendEffect(FeatureUiEffect.RouteTo(request))
    }

    fun openWebView(url: String) {
        val request = AppRouter.build("/webview").apply { withString("url", url) }
        sendEffect(FeatureUiEffect.RouteTo(request))
    }

    fun navigateToPreview(
        sharedView: View,
        images: List<WallpaperAlbumImage>,
        initialIndex: Int,
        albumId: Int = 0,
        isRemove: Boolean = false
    ) {
        // albumId and isRemove travel in the extras bundle under the keys album_id and is_remove,
        // and the preview type is always WALLPAPER.
        sendEffect(
            FeatureUiEffect.LaunchWallpaperPreview(
                type = PreviewType.WALLPAPER,
                sharedView = sharedView,
                images = images,
                initialIndex = initialIndex,
                extras = bundleOf(
                    "album_id" to albumId,
                    "is_remove" to isRemove
                )
            )
        )
    }

    fun navigateToSubscribe(albumId: Int = 0) {
        sendEffect(FeatureUiEffect.StartWallpaperService(albumId = albumId, scene = WallpaperApplyScene.SUBSCRIBE))
    }

    fun applyWallpapers(
        albumId: Int,
        images: ArrayList<WallpaperAlbumImage>,
        scene: WallpaperApplyScene = WallpaperApplyScene.SUBSCRIBE,
        showSuccessToast: Boolean = true
    ) {
        sendEffect(
            FeatureUiEffect.ShowWallpaperApplySheet(
                albumId = albumId,
                images = images,
                scene = scene,
                showSuccessToast = showSuccessToast
            )
        )
    }

    fun dispatchDialogAction(action: () -> Unit) {
        // The action is wrapped in a LoginRequiredEffect with the flag true and handed to the
        // effect consumer rather than run here.
        sendEffect(FeatureUiEffect.LoginRequiredEffect(action, true))
    }

    fun showDefaultDialog() {
        dispatchDialogAction(DispatchEventAction(this, true, ""))
    }
}
