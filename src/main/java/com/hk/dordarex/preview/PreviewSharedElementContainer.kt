/*
 * A ConstraintLayout that clips its content to a rounded outline, taking the radius from its XML
 * attribute or else the dp_16 dimension, and that takes a transition name from its page position.
 */
package com.hk.dordarex.preview

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.cyberia.gartelin.R

/**
 * 预览页共享元素容器，按圆角裁剪内容
 */
class PreviewSharedElementContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var cornerRadiusPx = 0f

    init {
        val t = context.obtainStyledAttributes(attrs, R.styleable.PreviewSharedElementContainer, 0, 0)
        // hasValue tells an explicit value from a missing one, so an explicit 0 turns clipping off
        // instead of using the default.
        cornerRadiusPx = if (t.hasValue(0)) {
            t.getDimension(0, 0f)
        } else {
            context.resources.getDimension(com.cyberia.gartelin.R.dimen.dp_16)
        }
        t.recycle()
        updateOutline()
    }

    fun updateOutline() {
        if (cornerRadiusPx <= 0f) {
            clipToOutline = false
            outlineProvider = null
        } else {
            clipToOutline = true
            outlineProvider = RoundOutlineProvider(cornerRadiusPx)
            // Before layout the size is 0; onSizeChanged then invalidates the outline.
            if (width > 0 && height > 0) invalidateOutline()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (cornerRadiusPx > 0f && w > 0 && h > 0) {
            invalidateOutline()
        }
    }

    fun bindTransitionName(position: Int) {
        ViewCompat.setTransitionName(this, PreviewSessionUtils.buildPreviewKey(position))
    }

    fun setSharedCornerRadiusPx(px: Int) {
        // Negative values act like zero: -4 gives 0f and disables clipping.
        cornerRadiusPx = if (px < 0) 0f else px.toFloat()
        updateOutline()
    }
}
