/*
 * Gives a view an outline with a fixed corner radius over its whole bounds, rebuilt from the
 * current width and height on each call.
 */
package com.hk.dordarex.preview

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
