package com.google.android.material.motion

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import androidx.core.graphics.ColorUtils
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.animation.AnimationUtils
import com.google.android.material.internal.ClippableRoundedCornerLayout
import com.hk.ui.widget.SkeletonView

/**
 * 动画更新回调。
 *
 * @property a 回调类型，决定在 `onAnimationUpdate` 中执行哪段逻辑。
 * @property b 需要接收动画更新的目标视图。
 */
class h_2(
    @JvmField val a: Int, @JvmField val b: View
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // a decides the cast applied to b; a mismatched view throws ClassCastException.
        when (a) {
            // Reapplies the view's current bounds with the animated float on each frame.
            0 -> {
                (b as ClippableRoundedCornerLayout).updateClipBoundsAndCornerRadius(
                    b.left.toFloat(),
                    b.top.toFloat(),
                    b.right.toFloat(),
                    b.bottom.toFloat(),
                    animation.animatedValue as Float
                )
            }

            // Uses animatedFraction, not animatedValue, so the animator's value type does not
            // matter.
            1 -> {
                (b as DrawerLayout).setScrimColor(
                    ColorUtils.setAlphaComponent(
                        0x99000000.toInt(),
                        AnimationUtils.lerp(
                            Color.alpha(0x99000000.toInt()), 0, animation.animatedFraction
                        )
                    )
                )
            }

            else -> {
                (b as SkeletonView).apply {
                    shimmerProgress = animation.animatedValue as Float
                    // Redraws on the next frame so the new progress shows.
                    postInvalidateOnAnimation()
                }
            }
        }

    }
}
