/*
 * Runs the splash screen. It fades and slides in the logo, subtitle and title with staggered
 * animations, then after a fixed pause builds a launch context and passes it to an interceptor
 * chain starting at index 0. The pending link comes from the intent's data, or else from the
 * "info" extra resolved by NotificationLinkResolver. The coroutine lives in lifecycleScope, so it
 * is cancelled when the screen is destroyed, and any failure inside it reaches LaunchErrorHandler.
 */
package com.hk.dordarex.splash

import android.os.Bundle
import android.view.animation.PathInterpolator
import androidx.lifecycle.lifecycleScope
import com.hk.dordarex.base.mvvm.BaseBindingFragment
import com.hk.dordarex.launch.LaunchChain
import com.hk.dordarex.launch.LaunchContext
import com.hk.dordarex.launch.LaunchPipeline
import com.hk.dordarex.push.NotificationLinkResolver
import app.databinding.SplashBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseBindingFragment<SplashBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Zero animation resources turn off the window transition, so only the view animations
        // below are seen.
        overridePendingTransition(0, 0)

        // These are the start values the animations move from; each view ends at alpha 1, scale 1
        // and zero offset.
        binding.logo.alpha = 0f
        binding.logo.scaleX = 0.85f
        binding.logo.scaleY = 0.85f
        binding.subtitle.alpha = 0f
        binding.subtitle.translationY = 10f
        binding.title.alpha = 0f
        binding.title.translationY = 20f

        // All three animations use the same curve. With start delays of 0, 150 and 320 ms and
        // durations of 500, 450 and 520 ms, the last one ends at 840 ms, well before the 1500 ms
        // wait ends.
        val appleInterpolator = PathInterpolator(0.16f, 1f, 0.3f, 1f)
        binding.logo.animate()
            .alpha(1f).scaleX(1f).scaleY(1f)
            .setDuration(500).setInterpolator(appleInterpolator).start()
        binding.subtitle.animate()
            .alpha(1f).translationY(0f)
            .setStartDelay(150).setDuration(450).setInterpolator(appleInterpolator).start()
        binding.title.animate()
            .alpha(1f).translationY(0f)
            .setStartDelay(320).setDuration(520).setInterpolator(appleInterpolator).start()

        lifecycleScope.launch(LaunchErrorHandler(this@SplashActivity)) {
            delay(1500)

            // Without intent data, fall back to the link carried in the push payload
            val uri = intent.data ?: intent.extras?.getString("info")?.let {
                NotificationLinkResolver.resolveLink(it)
            }

            val context = LaunchContext(
                activity = this@SplashActivity,
                pendingUri = uri,
            )

            val pipeline = LaunchPipeline(context)
            // Index 0 makes the chain begin at the first interceptor in the pipeline's list.
            val chain = LaunchChain(
                interceptors = pipeline.interceptors,
                context = context,
                index = 0,
            )
            chain.proceed()
        }

    }
}
