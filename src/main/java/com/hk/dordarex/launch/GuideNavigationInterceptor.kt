/*
 * Opens GuideActivity once and suspends the chain until GuideResultDispatcher.complete invokes the
 * registered callback. A true result marks the guide as shown and continues; false finishes the
 * activity and stops the chain. When the guide was already shown, the step just proceeds.
 */
package com.hk.dordarex.launch

import android.content.Intent
import app.prefs.AppSettings
import com.hk.dordarex.guide.activity.GuideActivity
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** 引导页拦截器：首次启动时打开引导页并等待结果，未完成则结束当前页面。 */
class GuideNavigationInterceptor : LaunchInterceptor {
    override suspend fun intercept(chain: LaunchChain): Boolean {
        if (AppSettings.hasShownGuideActivity) return chain.proceed()
        val activity = chain.context.activity
        if (activity.isFinishing || activity.isDestroyed) return false
        val accepted =
            suspendCancellableCoroutine<Boolean> { continuation ->
                if (activity.isFinishing || activity.isDestroyed) {
                    continuation.resume(false)
                    return@suspendCancellableCoroutine
                }
                val resumedFlag = kotlin.jvm.internal.Ref.BooleanRef()
                GuideResultDispatcher.pendingCallback =
                    GuideResultCallback(resumedFlag, continuation)
                continuation.invokeOnCancellation(GuideCancelHandler)
                activity.startActivity(Intent(activity, GuideActivity::class.java))
            }
        if (!accepted) {
            activity.finish()
            return false
        }
        AppSettings.hasShownGuideActivity = true
        return chain.proceed()
    }
}
