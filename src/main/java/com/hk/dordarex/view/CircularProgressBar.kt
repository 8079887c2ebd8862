/*
 * Draws a square ring with a full background track and, on top of it, an arc whose sweep matches a
 * progress value from 0 to 100. setProgress clamps that value and requests a redraw, and onDraw
 * turns it into an angle.
 */
package com.hk.dordarex.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min
import kotlin.ranges.coerceIn

// 圆形进度条绘制
class CircularProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    // 最大值和当前进度
    private val maxProgress = 100
    private var progress = 0

    // 初始化画笔，设置宽度为3dp、样式为描边以及圆角线帽
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 3f * resources.displayMetrics.density
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    // 圆弧绘制边界
    private val arcBounds = RectF()
    // 进度条背景颜色
    private val trackColor = Color.parseColor("#FFEFEFEF")
    // 进度条前景颜色
    private val progressColor = Color.parseColor("#FF8B96EE")

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 计算中心点坐标和半径
        val centerX = width / 2f
        val centerY = height / 2f
        // Subtracting half the stroke keeps the stroke inside the view. For example, a view 100 px
        // wide at density 2 has a 6 px stroke, so the radius is 50 − 3 = 47.
        val radius = min(width, height) / 2f - paint.strokeWidth / 2f

        // 绘制背景圆弧（底层轨道）
        paint.color = trackColor
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius)
        // A start angle of −90° puts the arc's start at twelve o'clock, and a positive sweep runs
        // clockwise.
        canvas.drawArc(arcBounds, -90f, 360f, false, paint)

        // 绘制进度圆弧，根据进度计算扫过的角度
        if (maxProgress > 0) {
            paint.color = progressColor
            // Float division keeps the fraction from truncating to zero. Progress 25 gives 360 ×
            // 0.25 = 90°, which is a quarter of the ring.
            canvas.drawArc(arcBounds, -90f, 360f * (progress / maxProgress.toFloat()), false, paint)
        }
    }

    // 测量方法，将宽度和高度都设为相同的值，保持正方形比例
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The height follows the width spec, so the view is always square and the ring fills the
        // width.
        val size = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(size, size) // 宽高相等以确保圆形
    }

    // 设置进度并触发重绘
    fun setProgress(progress: Int) {
        // Out-of-range values are clamped, so 150 becomes 100 and −5 becomes 0.
        this.progress = progress.coerceIn(0, maxProgress)
        invalidate()
    }
}
