/*
 * Dismisses the tracked banner view: it cancels any pending dismissTask on the main-thread
 * handler, drops the weak reference, then plays the banner_out animator and removes the view from
 * its parent when the animation ends.
 */
package app.ui

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.os.Handler
import android.os.Looper
import android.view.View
import com.hk.dordarex.router.actions.ActionRunnable
import com.cyberia.gartelin.R
import java.lang.ref.WeakReference

object BannerManager {
    var bannerRef: WeakReference<View>? = null
    val mainHandler = Handler(Looper.getMainLooper())
    val dismissTask = ActionRunnable(1)

    fun dismissBanner() {
        mainHandler.removeCallbacks(dismissTask)
        bannerRef?.get()?.let { banner ->
            bannerRef = null
            val animator = AnimatorInflater.loadAnimator(
                banner.context, R.animator.banner_out
            ) as AnimatorSet
            animator.setTarget(banner)
            animator.addListener(ViewRemovingAnimatorListener(banner))
            animator.start()
        }
    }
}
