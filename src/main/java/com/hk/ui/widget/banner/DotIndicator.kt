/*
 * A horizontal indicator of equal-size circular dots, where the selected page's dot uses
 * selectedColor. setPageCount rebuilds the dots with page 0 selected, and setCurrentPage recolours
 * them by replacing each drawable. Unlike DashIndicator it has no background, and it stays visible
 * with zero or one page, just empty.
 */
package com.hk.ui.widget.banner

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.hk.quademex.utils.DensityUtils

class DotIndicator(context: Context) : LinearLayout(context), PageIndicator {

    val unselectedColor = Color.parseColor("#80FFFFFF")
    val selectedColor = Color.WHITE
    val dotSizePx = DensityUtils.dpToPx(6).toInt()
    val dotSpacingPx = DensityUtils.dpToPx(4).toInt()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    override val view: View get() = this

    override fun setPageCount(count: Int) {
        removeAllViews()
        // For zero or one page the layout is left empty and its visibility is not touched.
        if (count <= 1) return
        for (i in 0 until count) {
            val dot = ImageView(context).apply {
                val params = LayoutParams(dotSizePx, dotSizePx).apply {
                    marginStart = if (i == 0) 0 else dotSpacingPx
                    // No end margin; the gap comes from the next dot's start margin.
                    marginEnd = 0
                }
                layoutParams = params
                val color = if (i == 0) selectedColor else unselectedColor
                setImageDrawable(GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(color)
                    // setSize gives the oval an intrinsic size equal to the layout size.
                    setSize(dotSizePx, dotSizePx)
                })
            }
            addView(dot)
        }
    }

    override fun setCurrentPage(position: Int) {
        for (i in 0 until childCount) {
            // Children that are not ImageViews are skipped instead of failing the cast.
            val indicator = getChildAt(i) as? ImageView ?: continue
            val color = if (i == position) selectedColor else unselectedColor
            // A new drawable is created per dot on every call, rather than recolouring the
            // existing one.
            indicator.setImageDrawable(GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(color)
                setSize(dotSizePx, dotSizePx)
            })
        }
    }
}
