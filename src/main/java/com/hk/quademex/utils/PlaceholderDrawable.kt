/*
 * Fills its whole bounds with the paint and draws an error icon centred on top. The icon's size
 * and position are worked out in onBoundsChange, so draw only paints, and empty bounds keep the
 * previous icon bounds. setAlpha and setColorFilter pass their values to both the paint and the
 * icon, so the two stay in step.
 */
package com.hk.quademex.utils

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import com.cyberia.gartelin.R

/**
 * 加载失败时的占位 Drawable：浅色背景加居中的错误图标
 */
internal class PlaceholderDrawable(imageView: ImageView) : Drawable() {
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFF3F4F6.toInt()
        style = Paint.Style.FILL
    }
    private val density = imageView.resources.displayMetrics.density
    /**
     * mutate() keeps alpha and filter changes on this copy from reaching other users of the same
     * icon resource. A missing resource leaves the icon null, so only the background is drawn.
     */
    private val errorIcon = AppCompatResources.getDrawable(
        imageView.context,
        R.drawable.ic_image_load_error
    )?.mutate()
    private var alpha = 255

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getAlpha(): Int = alpha

    override fun setAlpha(alpha: Int) {
        this.alpha = alpha
        paint.alpha = alpha // 同步画笔透明度
        errorIcon?.alpha = alpha // 同步图标透明度
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter // 同步画笔滤镜
        errorIcon?.colorFilter = colorFilter // 同步图标滤镜
        invalidateSelf()
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // 边界变化时提前计算图标绘制位置，避免draw()中重复计算
        errorIcon?.let { icon ->
            if (bounds.width() > 0 && bounds.height() > 0) {
                // 计算合适的图标尺寸（最小16dp，最大40dp，为占位区短边的26%）
                val minIconSize = (16 * density).toInt()
                val maxIconSize = (40 * density).toInt()
                val calculatedSize =
                    (minOf(bounds.width(), bounds.height()) * 0.26f).toInt()
                // With density 2 and bounds of 300×200, the limits are 32 and 80 px and 26% of 200
                // is 52, which is kept as is; bounds of 1000×1000 give 260, which is capped at 80.
                val iconSize = calculatedSize.coerceIn(minIconSize, maxIconSize)

                // 计算图标绘制区域（居中）
                val left = bounds.centerX() - iconSize / 2
                val top = bounds.centerY() - iconSize / 2
                val right = left + iconSize
                val bottom = top + iconSize

                icon.bounds = Rect(left, top, right, bottom)
            }
        }
    }

    override fun draw(canvas: Canvas) {
        // 绘制占位区背景
        canvas.drawRect(bounds, paint)

        errorIcon?.let { icon ->
            icon.draw(canvas)
        }
    }
}
