/*
 * Implements each AnimatorListener callback (start, end, cancel and repeat) by throwing
 * NullPointerException, so any notification delivered to an instance ends in that exception.
 */
package animation

import android.animation.Animator

/** 所有回调均抛出异常的 [Animator.AnimatorListener]。 */
class ThrowingAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        throw NullPointerException()
    }
    override fun onAnimationEnd(animation: Animator) {
        throw NullPointerException()
    }
    override fun onAnimationCancel(animation: Animator) {
        throw NullPointerException()
    }
    override fun onAnimationRepeat(animation: Animator) {
        throw NullPointerException()
    }
}
