/*
 * Suspends a coroutine until a fragment transition is treated as finished. awaitFragmentAnimation
 * runs the given action and then resumes on the first of these: the fragment's cancel action
 * fires, a fixed 220 ms fallback posted on the decor view runs, or an immediate finish when the
 * fragment is no longer added or there is no decor view. completeAnimationWait uses a shared flag
 * so only the first path resumes, and it clears both the cancel action and the pending runnable.
 * Coroutine cancellation clears them as well.
 */
package com.hk.dordarex.base.mvvm

import android.view.View
import androidx.fragment.app.Fragment
import app.nav.RouteAnimations
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

internal object FragmentAnimationWaiter {

    internal suspend fun awaitFragmentAnimation(
        fragment: Fragment,
        animations: RouteAnimations?,
        action: () -> Unit
    ) {
        val cancelableFragment = fragment as? CancelableFragment
        val hostView = fragment.activity?.window?.decorView
        suspendCancellableCoroutine<Unit> { continuation ->
            val completed = Ref.BooleanRef()
            val fragmentName = "${fragment::class.java.simpleName}" +
                    "(tag=${fragment.tag}, added=${fragment.isAdded})"
            val timeoutRunnable = object : Runnable {
                override fun run() {
                    completeAnimationWait(completed, cancelableFragment, this, continuation, hostView)
                }
            }

            // Registered before action() runs, so a CancelableFragment can end the wait early
            // through its cancel callback.
            cancelableFragment?.setCancelAction {
                completeAnimationWait(completed, cancelableFragment, timeoutRunnable, continuation, hostView)
            }

            continuation.invokeOnCancellation {
                cancelableFragment?.setCancelAction(null)
                hostView?.removeCallbacks(timeoutRunnable)
            }

            val popExitAnimation = animations?.popExit
            // 固定的兜底等待时长，到时即结束等待
            val fallbackDelayMs = 220L
            // Runs inside the suspend block, after both callbacks are in place, so none of its
            // effects on the fragment can be missed.
            action()
            if (!fragment.isAdded) {
                completeAnimationWait(completed, cancelableFragment, timeoutRunnable, continuation, hostView)
            } else if (hostView != null) {
                hostView.postDelayed(timeoutRunnable, fallbackDelayMs)
            } else {
                timeoutRunnable.run()
            }
        }
    }

    private fun completeAnimationWait(
        completed: Ref.BooleanRef,
        cancelableFragment: CancelableFragment?,
        timeoutRunnable: Runnable,
        continuation: CancellableContinuation<Unit>,
        hostView: View?
    ) {
        // Once the flag is set, later calls return here, so resume is called at most once.
        if (completed.element) return
        completed.element = true
        cancelableFragment?.setCancelAction(null)
        hostView?.removeCallbacks(timeoutRunnable)
        continuation.resume(Unit)
    }
}
