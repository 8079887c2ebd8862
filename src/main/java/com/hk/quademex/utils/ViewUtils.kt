package com.hk.quademex.utils

import android.view.View
import android.view.ViewGroup.MarginLayoutParams

/**
 * View helpers for pages drawn under the status bar.
 */
object ViewUtils {
    /**
     * Moves [view] below the status bar by adding the status bar height to its top margin (each
     * call adds it again); a view without margin layout params is left as it is.
     */
    @JvmStatic
    fun fitStatusBar(view: View) {
        val lp = view.layoutParams as? MarginLayoutParams ?: return
        lp.topMargin += DensityUtils.getStatusBarHeight(view.context)
        view.layoutParams = lp
    }
}
