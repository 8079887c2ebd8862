/*
 * Implements (Animator) -> Unit with an empty invoke, for use wherever such a callback is
 * required.
 */
package animation

import android.animation.Animator

/** 空操作的 [Animator] 回调。 */
class NoOpAnimatorConsumer : (Animator) -> Unit {
    override fun invoke(animator: Animator) {}
}
