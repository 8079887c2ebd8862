package animation

import android.animation.Animator

/** 空操作的 [Animator] 回调。 */
class NoOpAnimatorCallback : (Animator) -> Unit {
    /**
     * Does nothing with the animator; every call returns right away.
     */
    override fun invoke(animator: Animator) {
        // 无操作
    }
}
