package com.hk.dordarex.launch

import android.view.animation.DecelerateInterpolator
import com.hk.dordarex.splash.SplashActivity

/** 收尾：Splash 背景渐隐（500ms） */
class SplashFadeInterceptor : LaunchInterceptor {
    override suspend fun intercept(chain: LaunchChain): Boolean {
        val context = chain.context
        val activity = context.activity
        // A finishing activity stops the chain.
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
        // Proceeds right away without waiting for the 500 ms fade; non-Splash activities skip the
        // animation.
        return chain.proceed()
    }
}
