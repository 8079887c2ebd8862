/*
 * Pause listener whose pause and resume callbacks both throw NullPointerException whenever either
 * notification arrives.
 */
package animation

import android.animation.Animator

/** 所有回调均抛出异常的 [Animator.AnimatorPauseListener]。 */
class ThrowingAnimatorPauseListener : Animator.AnimatorPauseListener {
    override fun onAnimationPause(animation: Animator) {
        throw NullPointerException()
    }

    override fun onAnimationResume(animation: Animator) {
        throw NullPointerException()
    }
}
