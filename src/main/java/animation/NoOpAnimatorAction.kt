/*
 * Function object for (Animator) -> Unit whose invoke ignores its argument and returns at once.
 */
package animation

import android.animation.Animator

/** 空操作的 [Animator] 回调。 */
class NoOpAnimatorAction : (Animator) -> Unit {
    override fun invoke(animator: Animator) {
    }
}
