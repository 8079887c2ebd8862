/*
 * Carries out FeatureUiEffect values against a host activity and an optional fragment. When a
 * fragment is given, sheets, login prompts and focus clearing use its managers and view, and the
 * activity is the fallback. Wallpaper service starts run in a coroutine launched on scope, and
 * their outcome is reported only by toast.
 */
package com.hk.dordarex.base.mvvm

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.hk.dordarex.login.requireLogin
import com.hk.dordarex.login.requireLoginFragment
import com.hk.dordarex.navigation.nav.NavCommand
import com.hk.dordarex.preview.ActivityHolder
import com.hk.dordarex.preview.PreviewCallbacks
import com.hk.dordarex.preview.PreviewDecorCache
import com.hk.dordarex.preview.PreviewHostResolver
import com.hk.dordarex.preview.PreviewLaunchRequest
import com.hk.dordarex.subscribe.view.widget.WallpaperApplyBottomSheet
import com.hk.dordarex.vip.widget.VipSubscribeBottomSheet
import com.hk.dordarex.wallpaper.applyWallpaper
import com.hk.dordarex.wallpaper.createWallpaperContext
import com.hk.dordarex.wallpaper.scope
import com.hk.quademex.mvvm.UiEffect
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showIfNotStateSaved
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import defaults.defaultAlbumImage
import app.navigation.NavigatorProvider
import app.navigation.TabController
import kotlinx.coroutines.launch

/**
 * With a null fragment, every effect is handled against the activity alone.
 */
class FeatureUiEffectHandler(
    private val activity: AppCompatActivity,
    private val fragment: Fragment? = null
) {
    /**
     * Returns false only for effects outside FeatureUiEffect, so the caller can route those
     * elsewhere. Returns true otherwise, even when nothing is shown, such as a finishing activity
     * or no preview host.
     */
    fun handleEffect(effect: UiEffect): Boolean {
        if (effect !is FeatureUiEffect) return false
        when (effect) {
            is FeatureUiEffect.RouteTo -> {
                effect.request.navigation(activity)
            }

            is FeatureUiEffect.ShowWallpaperApplySheet -> {
                val sheet = WallpaperApplyBottomSheet.newInstance(
                    effect.albumId,
                    effect.images,
                    effect.scene,
                    effect.showSuccessToast
                )
                // The apply sheet goes into the fragment's child manager. The VIP sheet below uses
                // the parent manager instead.
                val fm = fragment?.childFragmentManager ?: activity.supportFragmentManager
                sheet.showIfNotStateSaved(fm, "feature_wallpaper_apply_sheet")
            }

            is FeatureUiEffect.StartWallpaperService -> {
                // Shows the failure toast right away without launching the coroutine. It uses the
                // effect's failureMessage, or else the default apply-failed string.
                if (activity.isFinishing || activity.isDestroyed) {
                    showToast(effect.failureMessage ?: getFormattedString(R.string.cw_wallpaper_apply_failed))
                    return true
                }
                val images = effect.images ?: arrayListOf(defaultAlbumImage())
                // The handler returns true before the wallpaper result is known. The toast comes
                // later from inside the coroutine.
                scope.launch {
                    val context = createWallpaperContext(
                        activity = activity,
                        images = images,
                        scene = effect.scene
                    )
                    // createWallpaperContext is not given the album id here, so it is set on the
                    // returned context before applyWallpaper is called.
                    context.albumId = effect.albumId
                    val result = applyWallpaper(context)
                    if (result.isSuccess) {
                        showToast(effect.successMessage ?: getFormattedString(R.string.cw_service_start_success))
                    } else {
                        // Message priority is the result's errorMessage, then the effect's
                        // failureMessage, then the default string. For example, with both null the
                        // user sees the default apply-failed text.
                        showToast(result.errorMessage ?: effect.failureMessage
                            ?: getFormattedString(R.string.cw_wallpaper_apply_failed))
                    }
                }
            }

            is FeatureUiEffect.SetBottomNavVisible -> {
                // With a fragment, the fragment's current activity is used rather than the
                // constructor activity. If that activity is null, the call is skipped.
                val controller = if (fragment != null) {
                    fragment.activity as? TabController
                } else {
                    activity as? TabController
                }
                controller?.setChromeVisible(effect.visible, effect.withAnimation)
            }

            is FeatureUiEffect.LaunchWallpaperPreview -> {
                // 1. 清理焦点
                effect.sharedView.clearFocus()
                // Clears whichever view holds focus under the fragment's root view, or under the
                // whole window decor view when there is no fragment.
                var maxFocusedView: View? = fragment?.view ?: activity.window?.decorView
                maxFocusedView?.findFocus()?.clearFocus()

                // 2. 获取预览宿主，没有则不跳转
                val callbacks = (if (fragment != null) PreviewHostResolver.findHost(fragment, activity) else activity as? PreviewCallbacks) ?: return true
                val req = PreviewLaunchRequest(
                    effect.type,
                    effect.sharedView,
                    effect.images,
                    effect.initialIndex,
                    effect.extras
                )
                // 3. 下发预览指令
                val holder = PreviewDecorCache.cache.getOrPut(activity) { ActivityHolder(activity) } as ActivityHolder
                // The preview launches only if the holder's activity implements NavigatorProvider
                // and returns a navigator.
                val controller = (holder.activity as? NavigatorProvider)?.getNavigator()
                controller?.executeBlocking(NavCommand.LaunchPreview(req, callbacks))
            }

            is FeatureUiEffect.LoginRequiredEffect -> {
                if (fragment != null) {
                    // The intercept flag and the action to run go to the fragment or activity
                    // login helper.
                    fragment.requireLoginFragment(effect.isInterceptMode, effect.action)
                } else {
                    activity.requireLogin(effect.isInterceptMode, effect.action)
                }
            }

            is FeatureUiEffect.ShowVipSubscribeSheet -> {
                val fm = fragment?.parentFragmentManager ?: activity.supportFragmentManager
                VipSubscribeBottomSheet.newInstance(
                    effect.preferredProductName,
                    effect.payModeCash
                ).showIfNotStateSaved(fm, "vip_subscribe_sheet")
            }
        }
        // Reached for every FeatureUiEffect branch that did not return earlier.
        return true
    }
}
