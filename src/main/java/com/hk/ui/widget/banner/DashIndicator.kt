/*
 * A horizontal page indicator that draws one rounded bar per page; the current page's bar is wider
 * and uses the active colour. setPageCount rebuilds the children with page 0 active, and
 * setCurrentPage restyles the existing children in place, so it must follow setPageCount. A
 * translucent rounded background with padding is applied unless the layout tag sets a background.
 */
package com.hk.ui.widget.banner

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.hk.quademex.utils.DensityUtils

class DashIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), PageIndicator {

    /**
     * The colours are mutable but only take effect on the next setPageCount or setCurrentPage,
     * when drawables are rebuilt.
     */
    var dashInactiveColor = Color.parseColor("#4DFFFFFF")
    var dashActiveColor = Color.parseColor("#B3FFFFFF")
    /**
     * All sizes are converted from dp to pixels once, at construction.
     */
    val dashWidthPx = DensityUtils.dpToPx(6).toInt()
    val dashHeightPx = DensityUtils.dpToPx(6).toInt()
    val dashActiveWidthPx = DensityUtils.dpToPx(18).toInt()
    val dashSpacingPx = DensityUtils.dpToPx(6).toInt()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // 检查是否设置了background属性，如果没有则应用默认背景
        val hasBackground = attrs?.getAttributeValue("http://schemas.android.com/apk/res/android", "background") != null
        if (!hasBackground) {
            applyBackground(true)
        }
    }

    override val view: View get() = this

    /**
     * 动态切换背景样式
     * @param enable true:启用背景, false:禁用背景
     */
    fun applyBackground(enable: Boolean) {
        // Padding is changed together with the background; disabling it sets all padding to zero,
        // discarding any padding set elsewhere.
        if (enable) {
            background = android.graphics.drawable.GradientDrawable().apply {
                setColor(Color.parseColor("#26000000"))
                cornerRadius = DensityUtils.dpToPx(12)
                setStroke(DensityUtils.dpToPx(1).toInt(), Color.parseColor("#1AFFFFFF"))
            }
            val padH = DensityUtils.dpToPx(8).toInt()
            val padV = DensityUtils.dpToPx(4).toInt()
            setPadding(padH, padV, padH, padV)
        } else {
            background = null
            setPadding(0, 0, 0, 0)
        }
    }

    fun createDashDrawable(color: Int, isActive: Boolean): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)
            // 选中态圆角不超过 3dp，未选中态圆角为高度的一半
            cornerRadius = if (isActive) {
                // Example at density 2: the height is 12 px, so both states get a radius of min(6,
                // 6) = 6 px. Only a taller bar makes the active radius smaller.
                minOf(DensityUtils.dpToPx(3).toInt(), dashHeightPx / 2).toFloat()
            } else {
                (dashHeightPx / 2).toFloat()
            }
        }
    }

    override fun setPageCount(count: Int) {
        removeAllViews()
        // With zero or one page the old bars are removed and the whole indicator is hidden.
        if (count <= 1) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        for (i in 0 until count) {
            val dash = ImageView(context).apply {
                val isFirst = i == 0
                // The first bar starts active, matching page 0.
                val width = if (isFirst) dashActiveWidthPx else dashWidthPx
                val params = LayoutParams(width, dashHeightPx).apply {
                    // 第一个元素不需要左边距
                    marginStart = if (i == 0) 0 else dashSpacingPx
                }
                layoutParams = params
                val color = if (isFirst) dashActiveColor else dashInactiveColor
                setImageDrawable(createDashDrawable(color, isFirst))
            }
            addView(dash)
        }
    }

    override fun setCurrentPage(position: Int) {
        val childCount = childCount
        for (i in 0 until childCount) {
            // Every child is expected to be an ImageView created by setPageCount.
            val indicator = getChildAt(i) as ImageView
            // A position outside the child range leaves every bar inactive.
            val isActive = i == position
            val width = if (isActive) dashActiveWidthPx else dashWidthPx

            // 更新宽度
            val params = indicator.layoutParams as LayoutParams
            params.width = width
            // Reassigning layoutParams triggers a new layout, so the width change shows.
            indicator.layoutParams = params

            // 更新颜色和形状
            val color = if (isActive) dashActiveColor else dashInactiveColor
            indicator.setImageDrawable(createDashDrawable(color, isActive))
        }
    }
}
