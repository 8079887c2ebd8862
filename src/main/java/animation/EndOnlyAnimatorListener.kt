/*
 * Listener that ignores start, repeat and cancel notifications but throws NullPointerException
 * from onAnimationEnd, so every end notification delivered to it ends in that exception.
 */
package animation

import android.animation.Animator

/** 仅在动画结束时抛出异常的 [Animator.AnimatorListener]。 */
class EndOnlyAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        throw NullPointerException()
    }

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {}
}
