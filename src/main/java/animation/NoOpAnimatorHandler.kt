/*
 * Implements (Animator) -> Unit; invoke neither reads nor changes the animator it receives.
 */
package animation

import android.animation.Animator

/** 空操作的 [Animator] 回调。 */
class NoOpAnimatorHandler : (Animator) -> Unit {
    override fun invoke(animator: Animator) {}
}
