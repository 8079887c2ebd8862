/*
 * Defines the sealed set of one-off UI effects that view models emit for a screen to act on:
 * preview launches, login gates, routing, wallpaper apply and VIP sheets, wallpaper service starts
 * and bottom-nav visibility. FeatureUiEffectHandler matches on every subtype and turns it into an
 * Android call against its activity or fragment.
 */
package com.hk.dordarex.base.mvvm

import android.os.Bundle
import android.view.View
import com.hk.dordarex.base.WallpaperApplyScene
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.dordarex.preview.PreviewType
import com.hk.quademex.mvvm.UiEffect
import com.hk.fendarel.RouteRequest

sealed class FeatureUiEffect : UiEffect() {

    /** 触发全屏预览跳转 */
    data class LaunchWallpaperPreview(
        val type: PreviewType,
        val sharedView: View,
        val images: List<WallpaperAlbumImage>,
        val initialIndex: Int,
        val extras: Bundle?
    ) : FeatureUiEffect() {
        /**
         * Prints every constructor property in declaration order, including the shared View's own
         * toString and the full image list.
         */
        override fun toString(): String {
            return "LaunchWallpaperPreview(type=$type, sharedView=$sharedView, images=$images, initialIndex=$initialIndex, extras=$extras)"
        }
    }

    /**
     * Equality compares action by reference, so two effects built with separately created lambdas
     * are never equal.
     */
    data class LoginRequiredEffect(
        val action: () -> Unit,
        val isInterceptMode: Boolean
    ) : FeatureUiEffect()

    /** 请求跳转 */
    data class RouteTo(val request: RouteRequest) : FeatureUiEffect()

    /**
     * The handler passes these four values unchanged to WallpaperApplyBottomSheet.newInstance.
     */
    data class ShowWallpaperApplySheet(
        val albumId: Int,
        val images: ArrayList<WallpaperAlbumImage>,
        val scene: WallpaperApplyScene,
        val showSuccessToast: Boolean
    ) : FeatureUiEffect()

    /** 顶层构建 View 并请求展示 BottomSheet */
    data class ShowVipSubscribeSheet(
        val payModeCash: Boolean,
        val preferredProductName: String
    ) : FeatureUiEffect()

    /** 触发壁纸服务启动动作 */
    data class StartWallpaperService(
        val images: ArrayList<WallpaperAlbumImage>? = null,
        val albumType: Int = 0,
        val albumId: Int,
        val scene: WallpaperApplyScene,
        val successMessage: String? = null,
        val failureMessage: String? = null
    ) : FeatureUiEffect() {
        /**
         * A null images list makes the handler apply a single default album image. Null messages
         * fall back to the string resources.
         */
        override fun toString(): String {
            return "StartWallpaperService(" +
                    "images=$images, " +
                    "albumType=$albumType, " +
                    "albumId=$albumId, " +
                    "scene=$scene, " +
                    "successMessage=$successMessage, " +
                    "failureMessage=$failureMessage" +
                    ")"
        }
    }

    /**
     * The handler passes both flags to TabController.setChromeVisible. It does nothing when the
     * host activity is not a TabController.
     */
    data class SetBottomNavVisible(
        val visible: Boolean,
        val withAnimation: Boolean = true
    ) : FeatureUiEffect()
}
