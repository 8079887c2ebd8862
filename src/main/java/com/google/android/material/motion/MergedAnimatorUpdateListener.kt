/*
 * Provides one ValueAnimator update listener whose integer kind picks which view type it drives on
 * each frame. Kind 0 treats view as a ClippableRoundedCornerLayout and sets its clip bounds and
 * corner radius. Kind 1 treats view as a DrawerLayout and fades its scrim. Any other kind treats
 * view as a SkeletonView and advances its shimmer.
 */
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
 * @property kind 回调类型，决定在 `onAnimationUpdate` 中执行哪段逻辑。
 * @property view 需要接收动画更新的目标视图。
 */
class MergedAnimatorUpdateListener(
    @JvmField val kind: Int, @JvmField val view: View
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // kind decides the cast applied to view; a mismatched view throws ClassCastException.
        when (kind) {
            // Clip bounds are the view's own left, top, right and bottom, so only the corner
            // radius changes, and the animator must produce Float values.
            0 -> {
                (view as ClippableRoundedCornerLayout).updateClipBoundsAndCornerRadius(
                    view.left.toFloat(),
                    view.top.toFloat(),
                    view.right.toFloat(),
                    view.bottom.toFloat(),
                    animation.animatedValue as Float
                )
            }

            // Scrim stays black while its alpha goes from 0x99 (153) at fraction 0 down to 0 at
            // fraction 1.
            1 -> {
                (view as DrawerLayout).setScrimColor(
                    ColorUtils.setAlphaComponent(
                        0x99000000.toInt(),
                        AnimationUtils.lerp(
                            Color.alpha(0x99000000.toInt()), 0, animation.animatedFraction
                        )
                    )
                )
            }

            else -> {
                (view as SkeletonView).apply {
                    shimmerProgress = animation.animatedValue as Float
                    // Requests a redraw on the next animation frame so the new shimmer progress is
                    // drawn.
                    postInvalidateOnAnimation()
                }
            }
        }

    }
}
