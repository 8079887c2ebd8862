/*
 * Draws a skeleton placeholder: a solid fill over the bounds, with a tilted translucent highlight
 * band swept across it. The animator moves progress from -1 to 2 through ShimmerUpdateListener,
 * which stores each value and invalidates the drawable. draw turns progress into a shift of the
 * gradient that onBoundsChange builds. Until bounds of positive size arrive, only the base fill is
 * drawn, and the animator is created but not started here.
 */
package com.hk.quademex.utils

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * Copies each animated value into the drawable's progress and then requests a redraw, so the next
 * draw reads the new position.
 */
private class ShimmerUpdateListener(
    private val shimmer: ShimmerDrawable
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        shimmer.progress = animation.animatedValue as Float
        shimmer.invalidateSelf()
    }
}

internal class ShimmerDrawable : Drawable() {
    private val basePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFE5E7EB.toInt()
        style = Paint.Style.FILL
    }
    private val shimmerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val gradientMatrix = Matrix()
    private val highlightColor = 0x66FFFFFF
    private var shimmerGradient: LinearGradient? = null
    private var alpha = 255
    /**
     * Runs from -1 to 2 over 1.2 s and repeats forever, so the band starts a full width left of
     * the bounds and ends past the right edge before it loops.
     */
    internal val animator = ValueAnimator.ofFloat(-1f, 2f).apply {
        duration = 1_200L
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener(ShimmerUpdateListener(this@ShimmerDrawable))
    }
    var progress = -1f

    override fun draw(canvas: Canvas) {
        canvas.drawRect(bounds, basePaint)
        val gradient = shimmerGradient ?: return
        gradientMatrix.apply {
            reset()
            // Example: with a width of 200, progress 0.25 shifts the gradient by 50 px, which puts
            // the highlight peak (stop 0.5) at x=150; the rotation about the centre is applied
            // before this shift.
            setTranslate(bounds.width() * progress, 0f)
            preRotate(14f, bounds.exactCenterX(), bounds.exactCenterY())
        }
        gradient.setLocalMatrix(gradientMatrix)
        canvas.drawRect(bounds, shimmerPaint)
    }

    override fun getAlpha(): Int = alpha

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        if (bounds.width() > 0 && bounds.height() > 0) {
            // A zero-sized bounds keeps the previous gradient; CLAMP repeats the transparent end
            // colours beyond the gradient, so only the 0.35–0.65 band is visible.
            shimmerGradient = LinearGradient(
                0f,
                0f,
                bounds.width().toFloat(),
                0f,
                intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT, highlightColor, Color.TRANSPARENT, Color.TRANSPARENT),
                floatArrayOf(0f, 0.35f, 0.5f, 0.65f, 1f),
                Shader.TileMode.CLAMP
            )
            shimmerPaint.shader = shimmerGradient
        }
    }

    override fun setAlpha(alpha: Int) {
        this.alpha = alpha
        basePaint.alpha = alpha
        shimmerPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        basePaint.colorFilter = colorFilter
        shimmerPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
