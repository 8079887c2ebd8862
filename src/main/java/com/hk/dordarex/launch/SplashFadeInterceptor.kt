/*
 * Final launch step: on SplashActivity it fades splashBackground to alpha 0 over 500 ms with a
 * decelerating curve. When the fade ends it opens MainActivity, passing any pending deep link as
 * intent data, then finishes the splash.
 */
package com.hk.dordarex.launch

import android.content.Intent
import android.view.animation.DecelerateInterpolator
import com.hk.dordarex.splash.SplashActivity
import com.hk.dordarex.view.activity.MainActivity

/** 收尾：Splash 背景渐隐（500ms） */
class SplashFadeInterceptor : LaunchInterceptor {
    override suspend fun intercept(chain: LaunchChain): Boolean {
        val context = chain.context
        val activity = context.activity
        if (activity.isFinishing || activity.isDestroyed) return false
        (activity as? SplashActivity)?.let { splash ->
            val withEndAction = createSplashFadeEndAction(chain, splash)
            splash.requireBinding().splashBackground.animate()
                .alpha(0f)
                .setDuration(500)
                .setInterpolator(DecelerateInterpolator())
                .withEndAction(withEndAction)
                .start()
        }
        // This runs before the fade ends; as the last pipeline step it returns true at once, and a
        // non-splash activity gets no fade or navigation.
        return chain.proceed()
    }
}

/**
 * 渐隐结束：打开主页并关闭 Splash。冷启动未消费的 Deep Link 作为主页 Intent 的 data 交给主页分发。
 * A splash that is already finishing opens nothing.
 */
internal fun createSplashFadeEndAction(chain: LaunchChain, splash: SplashActivity): Runnable = Runnable {
    if (splash.isFinishing || splash.isDestroyed) return@Runnable
    val intent = Intent(splash, MainActivity::class.java)
    chain.context.pendingUri?.let { intent.data = it }
    splash.startActivity(intent)
    splash.finish()
}
