/*
 * A Visibility transition whose disappear step returns a bare 0-to-1 ValueAnimator with no
 * listeners, so the departing view stays unanimated for the transition's length.
 */
package preview.transition

import android.animation.Animator
import android.animation.ValueAnimator
import android.transition.TransitionValues
import android.transition.Visibility
import android.view.View
import android.view.ViewGroup

/**
 * 离场时只返回一个 0→1 的数值动画，不改变视图本身
 */
internal class FadeVisibility() : Visibility() {

    override fun onDisappear(
        sceneRoot: ViewGroup,
        view: View,
        startValues: TransitionValues?,

        endValues: TransitionValues?
    ): Animator {
        return ValueAnimator.ofFloat(0f, 1f)
    }
}
