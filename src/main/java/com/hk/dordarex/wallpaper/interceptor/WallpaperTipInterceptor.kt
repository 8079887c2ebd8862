/*
 * Shows a confirm or cancel dialog one second after the tip stage starts, and aborts the chain
 * with -3 unless the user confirms. The dialog's two buttons and its dismiss listener all compete
 * to resume one suspended Boolean, and only the first to run decides the result.
 */
package com.hk.dordarex.wallpaper.interceptor

import com.hk.dordarex.wallpaper.WallpaperLaunchChain
import com.hk.dordarex.wallpaper.WallpaperLaunchInterceptor
import com.hk.dordarex.wallpaper.WallpaperLaunchStage
import com.hk.ui.DialogFactory
import com.cyberia.gartelin.R
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 动态壁纸开启提示拦截器
 *
 * - 用户点确定：继续链；
 * - 用户点取消：中断链；
 */
internal class WallpaperTipInterceptor : WallpaperLaunchInterceptor {

    override suspend fun intercept(chain: WallpaperLaunchChain) {
        val context = chain.context
        context.events.tryEmit(WallpaperLaunchStage.TIP_CHECK)

        // 延迟 1 秒后再弹出提示
        delay(1_000)

        // Suspends until a dialog button callback runs or the dialog is dismissed. The isActive
        // checks keep a late or repeated tap from resuming the continuation twice.
        val userConfirmed = suspendCancellableCoroutine<Boolean> { cont ->
            val activity = context.activity
            val dialog = DialogFactory.create(
                context = activity,
                title = activity.getString(R.string.cw_dynamic_wallpaper_dialog_title),
                message = activity.getString(R.string.cw_dynamic_wallpaper_dialog_message),
                positiveText = activity.getString(R.string.cw_go_enable),
                negativeText = activity.getString(R.string.cw_cancel),
                onPositive = {
                    if (cont.isActive) {
                        cont.resume(true)
                    }
                },
                onNegative = {
                    if (cont.isActive) {
                        cont.resume(false)
                    }
                },
            )
            // A dismiss with no button pressed, such as a back press, counts as cancel; a dismiss
            // that comes after a button has already resumed the continuation is ignored.
            dialog.setOnDismissListener {
                if (cont.isActive) {
                    cont.resume(false)
                }
            }
            // If the coroutine is cancelled while the dialog is open, the dialog is dismissed; the
            // dismiss listener then finds the continuation inactive and does nothing.
            cont.invokeOnCancellation { dialog.dismiss() }
            dialog.show()
        }

        if (!userConfirmed) {
            chain.abort(-3, "user cancel")
        }
    }
}
